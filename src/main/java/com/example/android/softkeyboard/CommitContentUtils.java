package com.example.android.softkeyboard;

import android.content.ClipDescription;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * Static utilities for managing an Input Connection.
 */
public class CommitContentUtils {

    /**
     * These keys must match the ones the editor side reads; they are only used below N_MR1.
     */
    private static final String COMMIT_CONTENT_ACTION =
            "android.support.v13.view.inputmethod.InputConnectionCompat.COMMIT_CONTENT";

    private static final String COMMIT_CONTENT_CONTENT_URI_KEY =
            "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_URI";

    private static final String COMMIT_CONTENT_CONTENT_DESCRIPTION_KEY =
            "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_DESCRIPTION";

    private static final String COMMIT_CONTENT_LINK_URI_KEY =
            "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_LINK_URI";

    private static final String COMMIT_CONTENT_FLAGS_KEY =
            "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_FLAGS";

    private static final String COMMIT_CONTENT_OPTS_KEY =
            "android.support.v13.view.inputmethod.InputConnectionCompat.CONTENT_OPTS";

    private static final String CONTENT_MIME_TYPES_KEY =
            "android.support.v13.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES";

    /**
     * Shared so callers can always iterate the result without a null check.
     */
    private static final String[] EMPTY_STRING_ARRAY = new String[0];

    /**
     * Commits the given {@code inputContentInfo} to the Input Connection and the
     * editor specified by {@code editorInfo}. On API 25 (N_MR1) or newer,
     * this method uses {@link InputConnection#commitContent},
     * otherwise it uses {@link InputConnection#performPrivateCommand}
     * @param inputConnection The input connection to which the content should be committed.
     * @param editorInfo The editor that receives the content.
     * @param inputContentInfo content to be committed.
     * @param flags Optional flags.
     * @param opts Optional opts Bundle.
     * @return false if the editor accepts none of the content's MIME types,
     *              otherwise the result of the commit.
     */
    public static boolean commitContent(
            InputConnection inputConnection, EditorInfo editorInfo, InputContentInfoCompat inputContentInfo,
            int flags, Bundle opts) {
        ClipDescription description = inputContentInfo.getDescription();
        boolean supported = false;
        // An editor listing no types leaves supported false, so nothing is sent.
        for (String mimeType : getMimeTypes(editorInfo)) {
            if (description.hasMimeType(mimeType)) {
                supported = true;
                break;
            }
        }
        if (!supported) {
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return inputConnection.commitContent((InputContentInfo) inputContentInfo.unwrap(), flags, opts);
        }

        // Older platforms get every field packed under the compat keys; a null opts is stored as
        // null.
        Bundle params = new Bundle();
        params.putParcelable(COMMIT_CONTENT_CONTENT_URI_KEY, inputContentInfo.getContentUri());
        params.putParcelable(COMMIT_CONTENT_CONTENT_DESCRIPTION_KEY, inputContentInfo.getDescription());
        params.putParcelable(COMMIT_CONTENT_LINK_URI_KEY, inputContentInfo.getLinkUri());
        params.putInt(COMMIT_CONTENT_FLAGS_KEY, flags);
        params.putParcelable(COMMIT_CONTENT_OPTS_KEY, opts);
        return inputConnection.performPrivateCommand(COMMIT_CONTENT_ACTION, params);
    }

    /**
     * Gets an array of MIME types that the Editor, given by {@code editorInfo}, handles.
     */
    public static String[] getMimeTypes(EditorInfo editorInfo) {
        // From N_MR1 the platform field is read; older editors must publish their types in extras
        // under CONTENT_MIME_TYPES_KEY.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            String[] mimeTypes = editorInfo.contentMimeTypes;
            return mimeTypes != null ? mimeTypes : EMPTY_STRING_ARRAY;
        }

        // No extras means no supported types.
        if (editorInfo.extras == null) {
            return EMPTY_STRING_ARRAY;
        }
        String[] mimeTypes = editorInfo.extras.getStringArray(CONTENT_MIME_TYPES_KEY);
        return mimeTypes != null ? mimeTypes : EMPTY_STRING_ARRAY;
    }
}
