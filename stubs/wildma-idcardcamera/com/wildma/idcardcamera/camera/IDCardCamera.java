// Stand-in for wildma IDCardCamera (com.wildma.idcardcamera.camera), which no registry serves:
// openCamera(type) opens CameraActivity for request code type; it finishes with RESULT_CODE and the
// photo's file path, which getImagePath reads back.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;

public class IDCardCamera {
    public static final int RESULT_CODE = 0x11;
    static final String IMAGE_PATH = "image_path";

    private final Activity mActivity;

    private IDCardCamera(Activity activity) {
        mActivity = activity;
    }

    public static IDCardCamera create(Activity activity) {
        return new IDCardCamera(activity);
    }

    public void openCamera(int type) {
        // This stub uses type only as the request code. The library also hands it to its camera
        // screen to choose the card side.
        mActivity.startActivityForResult(new Intent(mActivity, CameraActivity.class), type);
    }

    /** The photo's path from CameraActivity's result, or null. */
    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(IMAGE_PATH);
    }
}
