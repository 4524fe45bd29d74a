package com.jallalor.mds.sdk.vin.bean;

/**
 * The VIN library's package to download.
 */
public class VinLibDownloadEntity extends DiagnosePathInfo {
}
