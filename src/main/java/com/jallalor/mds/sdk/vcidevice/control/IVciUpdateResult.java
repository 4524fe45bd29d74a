/*
 * Hears a VCI update's success; no failure method is declared here.
 */
package com.jallalor.mds.sdk.vcidevice.control;

public interface IVciUpdateResult {
    void vciUpdateSuccess();
}
