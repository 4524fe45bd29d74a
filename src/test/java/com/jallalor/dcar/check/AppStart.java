package com.jallalor.dcar.check;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jallalor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): launches the manifest's launcher activity as Android would, with
 * the stand-in server running, follows each activity the app opens, prints it and writes a PNG of
 * each screen (with a dialog it shows) to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Counts the screenshots written; it is increased before use, so the first file is screen-1.
     */
    private int shots;

    @Test
    public void start() throws IOException {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = AppHost.launch(intent);
        System.out.println("activity: " + current.getClass().getName());
        // The 20-round cap bounds the run to 10 s of looper time.
        for (int step = 0; step < 20; step++) {
            AppHost.runFor(500);
            try {
                // The real sleep gives background threads time to answer before the next start is
                // checked.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
            Intent next = AppHost.nextStarted();
            if (next != null) {
                // The screen being left is saved before it is replaced.
                shoot(current);
                current = AppHost.launch(next);
                System.out.println("activity: " + current.getClass().getName());
            }
        }
        shoot(current);
    }

    private void shoot(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, which an unmeasured decor view
        // reports, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.save();
            // Centers the dialog; for example, a 1080-wide bitmap and an 800-wide dialog give an x
            // offset of 140.
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        // Files go to target/, which must already exist or FileOutputStream throws.
        File file = new File("target", "screen-" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
