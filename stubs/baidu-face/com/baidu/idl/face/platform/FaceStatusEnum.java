package com.baidu.idl.face.platform;

/** Stand-in for the Baidu face-liveness SDK's FaceStatusEnum (vendor SDK, not served): how a liveness step ended. */
public enum FaceStatusEnum {
    /**
     * Only OK here; the SDK's enum has many more statuses.
     */
    OK
}
