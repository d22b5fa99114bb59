// Stand-in for wildma PictureSelector (com.wildma.pictureselector), which no registry serves:
// opens PictureSelectActivity, which lets the user take or pick a picture, crops it if asked, and
// returns it to onActivityResult(requestCode, ..) as a PictureBean in the "picture_result" extra.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class PictureSelector {
    private final Activity mActivity;
    private final Fragment mFragment;
    private final int mRequestCode;

    private PictureSelector(Activity activity, Fragment fragment, int requestCode) {
        mActivity = activity;
        mFragment = fragment;
        mRequestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, null, requestCode);
    }

    public static PictureSelector create(Fragment fragment, int requestCode) {
        return new PictureSelector(null, fragment, requestCode);
    }

    /** Crops (when cropEnabled) to 200x200 at 1:1. */
    public void selectPicture(boolean cropEnabled) {
        selectPicture(cropEnabled, 200, 200, 1, 1);
    }

    /** Crops (when cropEnabled) to the ratioWidth:ratioHeight middle, scaled to cropWidth x cropHeight px. */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        Intent intent = new Intent(mActivity != null ? mActivity : mFragment.requireContext(), PictureSelectActivity.class)
                .putExtra(PictureSelectActivity.CROP, cropEnabled)
                .putExtra(PictureSelectActivity.CROP_SIZE, new int[]{cropWidth, cropHeight, ratioWidth, ratioHeight});
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, mRequestCode);
        } else {
            mFragment.startActivityForResult(intent, mRequestCode);
        }
    }
}
