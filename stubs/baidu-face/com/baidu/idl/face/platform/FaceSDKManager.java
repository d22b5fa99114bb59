package com.baidu.idl.face.platform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Stand-in for the Baidu face-liveness SDK's FaceSDKManager (vendor SDK, not served): it keeps the FaceConfig
 * the screens set; there is no detector to set up or licence to load, and its liveness step decides nothing.
 */
public final class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFile) {
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }

    /**
     * The liveness step. No camera or detector runs here, so it judges nothing: it ends at once, OK, with a
     * plain placeholder frame (a grey JPEG) as the face image.
     */
    public ILivenessStrategy getLivenessStrategyModule() {
        // livenessTypes goes unused, unlike the SDK, which asks for those actions; the OK result
        // is posted to the main looper, so under Robolectric it arrives only once that looper is
        // idled.
        return (livenessTypes, callback) -> new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.RGB_565);
            frame.eraseColor(Color.GRAY);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            HashMap<String, String> images = new HashMap<>();
            images.put("bestImage0", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
            callback.onLivenessCompletion(FaceStatusEnum.OK, "OK", images);
        });
    }
}
