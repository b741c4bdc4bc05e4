/*
 * Static helpers: a file path in the cache dir, a whole-file copy, dp-to-pixel conversion and the
 * device's total memory in megabytes.
 */
package com.zenrizo;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    /**
     * A file in the context's cache dir, which the FileProvider's cache-path serves.
     */
    public static File getCacheFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    /**
     * Streams src into dst in 8 KB chunks and writes only the bytes each read returned. Both
     * streams close either way, dst is overwritten, and any IOException is rethrown unchecked as a
     * RuntimeException.
     */
    public static void copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 48 dp at density 1.5 is 72, and 3 dp at 1.5 is 4.5, which
        // becomes 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static long getTotalMemoryMb(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Whole megabytes, floored: 3,900,000,000 bytes gives 3719.
        return info.totalMem / (1024 * 1024);
    }
}
