package com.baidu.idl.face.platform;

import java.util.HashMap;

/** Stand-in for the Baidu face-liveness SDK's ILivenessStrategyCallback (vendor SDK, not served): told when the step ends. */
public interface ILivenessStrategyCallback {
    /** [base64ImageMap]: the face images taken, base64-encoded JPEGs, the best under "bestImage0". */
    void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
