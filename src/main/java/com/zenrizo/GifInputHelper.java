/*
 * Static helpers for sending a GIF file from the keyboard into the focused editor as rich content.
 * supportsMimeType checks that there is an editor, a connection and a verified client package, and
 * that the editor advertises a MIME type matching the requested one. commitGifFile copies the file
 * into a cache file, wraps the copy in a FileProvider URI, arranges read access for the editor,
 * and commits it through CommitContentUtils.
 */
package com.zenrizo;

import android.app.AppOpsManager;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;

import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.crashlytics.android.Crashlytics;
import com.example.android.softkeyboard.CommitContentUtils;

import java.io.File;

public class GifInputHelper {
    public static boolean supportsMimeType(Context context, EditorInfo editorInfo, String mimeType, InputConnection inputConnection, InputBinding inputBinding) {
        if (editorInfo == null) {
            return false;
        }

        if (inputConnection == null) {
            return false;
        }

        if (!isInputAllowed(context, editorInfo, inputBinding)) {
            return false;
        }

        final String[] supportedMimeTypes = CommitContentUtils.getMimeTypes(editorInfo);
        for (String supportedMimeType : supportedMimeTypes) {
            if (ClipDescription.compareMimeTypes(mimeType, supportedMimeType)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInputAllowed(Context context, EditorInfo editorInfo, InputBinding inputBinding) {
        if (editorInfo == null) {
            return false;
        }

        String packageName = editorInfo.packageName;
        if (packageName == null) {
            return false;
        }

        // On API 23 and later, a non-null package name is accepted without a UID check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }

        // On older versions the binding is the only source of the client's UID, so no binding
        // means no input.
        if (inputBinding == null) {
            Log.d("MS", "inputBinding should not be null here. "
                    + "You are likely to be hitting b.android.com/225029");
            return false;
        }

        // Verify that the package owns the UID of the bound client
        int packageUid = inputBinding.getUid();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkPackage throws when the UID does not own the package, and any exception
                // here is logged and refuses input.
                appOpsManager.checkPackage(packageUid, packageName);
            } catch (Exception e) {
                Crashlytics.logException(e);
                return false;
            }
            return true;
        }
        // Below KitKat, the package must appear among the packages that share the client's UID.
        final PackageManager packageManager = context.getPackageManager();
        String possibleOwners[] = packageManager.getPackagesForUid(packageUid);
        for (String possibleOwner : possibleOwners) {
            if (packageName.equals(possibleOwner)) {
                return true;
            }
        }
        return false;
    }

    public static boolean commitGifFile(final Context context, final InputConnection inputConnection, final EditorInfo editorInfo, final String mimeType, final File file, String name) {
        // The editor reads the copy rather than the original, so the copy must sit where the
        // FileProvider authority can serve it, or getUriForFile throws.
        File filePublic = Utils.getCacheFile(context, name);
        Utils.copyFile(file, filePublic);

        final Uri contentUri = FileProvider.getUriForFile(context, context.getResources().getString(R.string.file_provider_authority), filePublic);
        final int flag;
        // From 7.1 on, commitContent grants read access through this flag. Older versions need an
        // explicit grant to the editor's package, and the flag stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            flag = InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            flag = 0;
            try {
                context.grantUriPermission(editorInfo.packageName, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                Crashlytics.logException(e);
                Log.d("MS", "grantUriPermission failed packageName=" + editorInfo.packageName + " contentUri=" + contentUri, e);
            }
        }
        // The description has a fixed label and the one MIME type being sent.
        final InputContentInfoCompat inputContentInfo = new InputContentInfoCompat(contentUri, new ClipDescription("Manglish Keyboard", new String[]{mimeType}), null);
        boolean result = CommitContentUtils.commitContent(inputConnection, editorInfo, inputContentInfo, flag, null);
        // deleteOnExit only schedules removal for when the VM ends, so the editor can still read
        // the copy after the commit.
        filePublic.deleteOnExit();
        Log.e("MS", "delFile-->" + filePublic.getAbsolutePath());
        return result;
    }
}
