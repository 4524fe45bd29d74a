/*
 * Asks whether to update the diagnostic resources, showing their total size from FileSizeUtil. It
 * cannot be cancelled, so only its two buttons close it, and each button calls one listener
 * method.
 */
package com.jallalor.cbb.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.jallalor.cbb.utils.FileSizeUtil;
import com.jallalor.mds.sdk.bid.cbbbean.CbbGradeBean;
import com.jallalor.mds.sdk.utils.FileUtil;

/**
 * Asks to update the diagnostic resources now (with their size) or later.
 */
public class DiagnosticNeedUpdateDialog extends AlertDialog {
    public interface UpdateDiagnosticListener {
        void updateDiagnostic();

        void closeDialog();
    }

    public DiagnosticNeedUpdateDialog(Context context, CbbGradeBean bean, UpdateDiagnosticListener listener) {
        super(context);
        setTitle("诊断资源需要更新");
        setMessage("新的诊断资源：" + FileUtil.formatFileSize(FileSizeUtil.getFileSize(bean)));
        setCancelable(false);
        // Only the listener is called here; the download is left to the listener.
        setButton(BUTTON_POSITIVE, "立即更新", (dialog, which) -> listener.updateDiagnostic());
        setButton(BUTTON_NEGATIVE, "暂不更新", (dialog, which) -> listener.closeDialog());
    }
}
