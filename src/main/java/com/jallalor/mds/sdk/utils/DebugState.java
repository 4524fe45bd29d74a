package com.jallalor.mds.sdk.utils;

/** The SDK's debug switches. */
public class DebugState {
    private static final DebugState INSTANCE = new DebugState();

    public static DebugState getInstance() {
        return INSTANCE;
    }

    /** Data files come encrypted (no debug switch reads them as plain hex text). */
    public boolean isEncrypted() {
        return true;
    }
}
