package com.prisanex.wplibrary.permission;

/**
 * The answer to a permission request: success only when every permission asked for is granted.
 */
public interface PermissionRequestListener {

    void permissionSuccess();

    void permissionFailed();
}
