package com.jallalor.mds.sdk.vcidevice.control;

public interface IVciUpateResult {
    void vciUpdateSuccess();
}
