// Stand-in for uCrop's FileUtils (com.yalantis.ucrop.util), which no registry serves: the file
// path behind a picked image's Uri.
package com.yalantis.ucrop.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * A file: Uri gives its path; a content: Uri the path the provider names, or else a copy of its
     * bytes in the cache folder. Null when the Uri cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
            // the provider has no such column: copy the bytes below
        }
        // uCrop's own getPath gives null when the provider names no readable path; copying the
        // bytes into the cache folder and returning the copy's path happens only in this stub.
        File copy = new File(context.getCacheDir(), "ucrop_" + Math.abs(uri.toString().hashCode()));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
