// Stand-in for wildma PictureSelector's FileUtils (com.wildma.pictureselector): the folder where the
// stand-in keeps the photos it takes and the pictures it crops.
package com.wildma.pictureselector;

import android.content.Context;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "pictureselector");
        dir.mkdirs();
        return dir;
    }

    public static void deleteAllCacheImage(Context context) {
        File[] files = cacheDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
