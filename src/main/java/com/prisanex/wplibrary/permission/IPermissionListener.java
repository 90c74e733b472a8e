package com.prisanex.wplibrary.permission;

/**
 * Asks for runtime permissions and tells whether one is granted.
 */
public interface IPermissionListener {

    void requestPermission(PermissionRequestListener listener, String... permissions);

    boolean isGrant(String permission);
}
