package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Play services' GoogleApiAvailability (play-services-base asks the Google Play services app,
 * which this host lacks). The location stand-in beside it needs no such app, so it is always available.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Nothing to install or update: the task is done at once. */
    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        return Tasks.forResult(null);
    }

    /** No error can be mended by the user here. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        // Shows only the result's text, with no buttons, while the real dialog offers to install,
        // update or enable Google Play services.
        return new AlertDialog.Builder(activity).setMessage(new ConnectionResult(errorCode).toString()).create();
    }
}
