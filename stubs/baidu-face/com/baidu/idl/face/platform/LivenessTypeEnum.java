package com.baidu.idl.face.platform;

/** Stand-in for the Baidu face-liveness SDK's LivenessTypeEnum (vendor SDK, not served): the liveness actions. */
public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight, HeadLeftOrRight
}
