/*
 * Requests runtime permissions through a headless RequestFragment added to the activity.
 * checkPermission first filters out the permissions already granted. If none remain, it answers at
 * once; otherwise it attaches the fragment, hands it the full permission list and the listener,
 * and asks only for the denied ones. The fragment's result callback sorts the answers, removes
 * itself and then calls the listener once.
 */
package com.jallalor.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jallalor.permissionutils.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted and reports the outcome once: onSucceed when all are
 * granted, else onFailed with the denied ones.
 */
public class JBTPermissionUtils {
    public static final int REQUEST_CODE = 1001;
    private static final String TAG = "JBTPermissionUtils";

    public static void checkPermission(Activity activity, String[] permissions, PermissionListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Nothing is left to ask, so the listener hears success synchronously, before
            // checkPermission returns.
            listener.onSucceed(REQUEST_CODE, permissions);
            return;
        }
        // commitNow attaches the fragment synchronously, which requestPermissions below needs; the
        // activity must be a FragmentActivity or the cast throws ClassCastException.
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }

    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                // Android hands back empty result arrays when the request is interrupted, so a
                // missing result counts as denied.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            // The fragment is removed before the listener check, so it goes even when no listener
            // is set; commitAllowingStateLoss lets this run after the activity has saved its
            // state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return;
            }
            if (denied.isEmpty()) {
                // Reports the full original array, including permissions that were already granted
                // before the request.
                listener.onSucceed(requestCode, permissions);
            } else {
                listener.onFailed(requestCode, denied.toArray(new String[0]));
            }
        }
    }
}
