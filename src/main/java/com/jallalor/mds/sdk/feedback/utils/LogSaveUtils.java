package com.jallalor.mds.sdk.feedback.utils;

import com.jallalor.mds.sdk.common.WorkPath;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The diagnosis log sent with feedback: timed lines appended to diag.log in the diagnosis-log folder. */
public class LogSaveUtils {
    private static final LogSaveUtils INSTANCE = new LogSaveUtils();

    public static LogSaveUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void saveDiagLog(String line) {
        if (WorkPath.mDiagnosisLogPath == null) {
            return;
        }
        try (Writer out = new FileWriter(WorkPath.mDiagnosisLogPath + "diag.log", true)) {
            out.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + line + "\n");
        } catch (IOException e) {
            // the log is best effort: a missing folder loses the line
        }
    }
}
