package com.jallalor.mds.sdk.vin.update.okhttp;

/**
 * Updates the VIN library (BrandFromVin.db) as the path library is updated: its package unpacked,
 * when its MD5 is right, into the path database folder.
 */
public class BrandFromVinUpdatePresenter extends ActivePathUpdatePresenter {
}
