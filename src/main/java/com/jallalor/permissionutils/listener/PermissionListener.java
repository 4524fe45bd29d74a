/*
 * Outcome callback of JBTPermissionUtils: either the granted list or the denied subset.
 */
package com.jallalor.permissionutils.listener;

public interface PermissionListener {
    void onSucceed(int requestCode, String[] grantPermissions);

    void onFailed(int requestCode, String[] deniedPermissions);
}
