package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

/**
 * Stand-in for Firebase's FirebaseInstanceId (firebase-iid needs Google's servers, not reachable here):
 * the token is made on the device, once per process, from random bytes.
 */
public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token;

    private FirebaseInstanceId() {
        // Nothing is stored, so each process start makes a new token that no server knows, unlike
        // Firebase, whose token is issued by its servers and kept across restarts.
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        token = sb.toString();
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    /** Completes at once; listeners run on the main thread. */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(() -> token);
    }
}
