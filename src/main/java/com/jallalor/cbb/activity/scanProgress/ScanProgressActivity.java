package com.jallalor.cbb.activity.scanProgress;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The scan screen StartScanActivity opens; issue 8 (the scan engine) writes it.
 */
public class ScanProgressActivity extends AppCompatActivity {
}
