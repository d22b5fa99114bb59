// Stand-in for wildma PictureSelector's ImageUtils (com.wildma.pictureselector): the file path of a
// picked picture, and the saving and cropping that PictureSelectActivity does.
package com.wildma.pictureselector;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageUtils {
    private ImageUtils() {
    }

    /** A file: Uri's path; a content: Uri's path as its provider names it, else a copy in the cache folder. */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null
                    && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
            // no such column: copy below
        }
        File copy = new File(FileUtils.cacheDir(context), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static File saveBitmap(Context context, Bitmap bitmap, String prefix) throws IOException {
        File file = new File(FileUtils.cacheDir(context), prefix + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The ratioWidth:ratioHeight middle of the picture at uri scaled to width x height, or null if unreadable. */
    static File crop(Context context, Uri uri, int width, int height, int ratioWidth, int ratioHeight) throws IOException {
        Bitmap source;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            source = in == null ? null : BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        if ((long) w * ratioHeight > (long) h * ratioWidth) {
            w = h * ratioWidth / ratioHeight;
        } else {
            h = w * ratioHeight / ratioWidth;
        }
        // Takes the largest centred box of the ratio with no crop screen, unlike PictureSelector,
        // which hands the picture to a crop activity where the user picks the area; e.g. a
        // 4000x3000 picture at 1:1 gives h 3000, w 3000, cut from x 500, y 0, then scaled to width
        // x height.
        Bitmap middle = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2,
                Math.max(1, w), Math.max(1, h));
        return saveBitmap(context, Bitmap.createScaledBitmap(middle, width, height, true), "crop_");
    }
}
