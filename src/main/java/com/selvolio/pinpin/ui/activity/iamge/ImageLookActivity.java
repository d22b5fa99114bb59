package com.selvolio.pinpin.ui.activity.iamge;

import com.previewlibrary.GPreviewActivity;
import com.selvolio.pinpin.R;

public class ImageLookActivity extends GPreviewActivity {

    /**
     * setContentLayout() returns activity_image_look as this preview screen's layout.
     */
    @Override
    public int setContentLayout() {
        return R.layout.activity_image_look;
    }

}
