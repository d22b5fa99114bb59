// Stand-in for wildma IDCardCamera's PermissionUtils (com.wildma.idcardcamera.utils), which no
// registry serves.
package com.wildma.idcardcamera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * True when every permission is granted. Otherwise asks for the missing ones (the answer comes
     * to the activity's onRequestPermissionsResult with requestCode) and returns false.
     */
    public static boolean checkPermissionFirst(Context context, int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), requestCode);
        }
        return false;
    }
}
