/*
 * Only stores the detection settings: the liveness step in this stub's FaceSDKManager reads none
 * of them, whereas in the SDK these thresholds and the liveness list steer the detector.
 */
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu face-liveness SDK's FaceConfig (vendor SDK, not served): the detection settings, kept. */
public class FaceConfig {
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
    private boolean livenessRandom, checkFaceQuality, sound;
    private float blurnessValue, brightnessValue, notFaceValue, occlusionValue;
    private int cropFaceValue, headPitchValue, headRollValue, headYawValue, minFaceSize, faceDecodeNumberOfThreads;

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return livenessTypeList;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
        livenessTypeList = list;
    }

    public boolean isLivenessRandom() {
        return livenessRandom;
    }

    public void setLivenessRandom(boolean random) {
        livenessRandom = random;
    }

    public float getBlurnessValue() {
        return blurnessValue;
    }

    public void setBlurnessValue(float value) {
        blurnessValue = value;
    }

    public float getBrightnessValue() {
        return brightnessValue;
    }

    public void setBrightnessValue(float value) {
        brightnessValue = value;
    }

    public int getCropFaceValue() {
        return cropFaceValue;
    }

    public void setCropFaceValue(int value) {
        cropFaceValue = value;
    }

    public int getHeadPitchValue() {
        return headPitchValue;
    }

    public void setHeadPitchValue(int value) {
        headPitchValue = value;
    }

    public int getHeadRollValue() {
        return headRollValue;
    }

    public void setHeadRollValue(int value) {
        headRollValue = value;
    }

    public int getHeadYawValue() {
        return headYawValue;
    }

    public void setHeadYawValue(int value) {
        headYawValue = value;
    }

    public int getMinFaceSize() {
        return minFaceSize;
    }

    public void setMinFaceSize(int size) {
        minFaceSize = size;
    }

    public float getNotFaceValue() {
        return notFaceValue;
    }

    public void setNotFaceValue(float value) {
        notFaceValue = value;
    }

    public float getOcclusionValue() {
        return occlusionValue;
    }

    public void setOcclusionValue(float value) {
        occlusionValue = value;
    }

    public void setCheckFaceQuality(boolean check) {
        checkFaceQuality = check;
    }

    public int getFaceDecodeNumberOfThreads() {
        return faceDecodeNumberOfThreads;
    }

    public void setFaceDecodeNumberOfThreads(int threads) {
        faceDecodeNumberOfThreads = threads;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }
}
