package com.jallalor.mds.sdk.vin;

public interface IDsUpgradeCallback {
    /** total resources to update, success of them downloaded so far. */
    void progress(int total, int success);

    void onFinish();
}
