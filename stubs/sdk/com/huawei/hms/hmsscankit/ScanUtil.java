// Stand-in for Huawei HMS ScanKit's ScanUtil (not served by any registry). The camera scanner is not
// rebuilt: startScan asks for the scanner screen for a result, and whoever plays the scanner hands
// back an HmsScan under the "SCAN_RESULT" extra, as onActivityResult receives it.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    public static final String ACTION_SCAN = "com.huawei.hms.hmsscankit.SCAN";
    public static final String RESULT = "SCAN_RESULT";

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        activity.startActivityForResult(new Intent(ACTION_SCAN), requestCode);
        return 0;
    }
}
