// Stand-in for the runtime-permissions library's PermissionHandler, which no registry here serves.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    /**
     * Abstract in this stub, unlike the library, where onDenied has a default body.
     */
    public abstract void onDenied(Context context, ArrayList<String> deniedPermissions);
}
