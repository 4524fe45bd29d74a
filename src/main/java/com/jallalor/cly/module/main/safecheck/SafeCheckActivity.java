package com.jallalor.cly.module.main.safecheck;

import com.jallalor.bid.activity.set.view.SelfDiagnosisReportActivity;

/**
 * The safe check of a device other than a 4G one: its latest check report (no record is given,
 * so the server's latest for the saved vehicle's device is shown).
 */
public class SafeCheckActivity extends SelfDiagnosisReportActivity {
}
