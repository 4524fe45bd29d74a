package com.jallalor.mds.sdk.feedback;

/**
 * The diagnosis log of a session; the scan hands it on to its presenters.
 */
public class DiagnoseLogManager {
}
