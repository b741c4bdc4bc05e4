// Stand-in for the runtime-permissions library (com.nabinbhandari.android:permissions), which no registry here serves.
// It asks nothing: it checks the permissions as granted now and calls onGranted, else onDenied with those missing.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class Permissions {
    /**
     * The rationale and options are ignored and nothing is asked for; the library asks the user
     * for missing permissions, showing the rationale, before it calls back.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(context, denied);
        }
    }

    public static class Options {
        String rationaleDialogTitle;
        String settingsDialogTitle;
        boolean sendDontAskAgainToSettings;

        public Options setRationaleDialogTitle(String rationaleDialogTitle) {
            this.rationaleDialogTitle = rationaleDialogTitle;
            return this;
        }

        public Options sendDontAskAgainToSettings(boolean send) {
            sendDontAskAgainToSettings = send;
            return this;
        }

        public Options setSettingsDialogTitle(String settingsDialogTitle) {
            this.settingsDialogTitle = settingsDialogTitle;
            return this;
        }
    }
}
