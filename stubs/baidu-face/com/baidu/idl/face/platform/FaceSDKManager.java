package com.baidu.idl.face.platform;

import android.content.Context;

/**
 * Stand-in for the Baidu face-liveness SDK's FaceSDKManager (vendor SDK, not served): it keeps the FaceConfig
 * the screens set; there is no detector to set up or licence to load.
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
}
