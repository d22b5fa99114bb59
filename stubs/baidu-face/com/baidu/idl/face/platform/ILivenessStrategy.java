package com.baidu.idl.face.platform;

import java.util.List;

/** Stand-in for the Baidu face-liveness SDK's ILivenessStrategy (vendor SDK, not served): the liveness step. */
public interface ILivenessStrategy {
    /** Runs the step with the given actions and tells [callback] when it ends. */
    void setLivenessStrategyConfig(List<LivenessTypeEnum> livenessTypes, ILivenessStrategyCallback callback);
}
