package com.jallalor.mds.sdk.vin;

import com.jallalor.mds.sdk.vin.network.VinService;

/**
 * The VCI's updates through the platform's service.
 */
public class VciUpdateManager {
    private final VinService mVinService;

    public VciUpdateManager(VinService vinService) {
        mVinService = vinService;
    }
}
