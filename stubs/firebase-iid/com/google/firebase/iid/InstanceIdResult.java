package com.google.firebase.iid;

/** Stand-in for Firebase's InstanceIdResult (firebase-iid needs Google's servers, not reachable here). */
public interface InstanceIdResult {
    /**
     * Only the token is given, unlike Firebase's InstanceIdResult, which also has getId.
     */
    String getToken();
}
