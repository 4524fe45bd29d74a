package com.jallalor.mds.sdk.vin.bean;

/**
 * Held by the scan's shared state (ScanConfig); no scan step reads its fields.
 */
public class RspDiagnoseUpload {
}
