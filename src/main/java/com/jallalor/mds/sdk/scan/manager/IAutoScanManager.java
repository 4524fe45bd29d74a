package com.jallalor.mds.sdk.scan.manager;

/**
 * A manager of automatic scans.
 */
public interface IAutoScanManager {
}
