// Stand-in for wildma PictureSelector's picking screen (com.wildma.pictureselector): asks camera or
// album, takes a photo (the camera app's preview picture) or picks one, crops it if asked, and
// finishes with the PictureBean in "picture_result" (no data when the user backs out).
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class PictureSelectActivity extends Activity {
    static final String CROP = "crop";
    static final String CROP_SIZE = "crop_size";
    private static final String PICTURE_RESULT = "picture_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        PictureSelectDialog dialog = new PictureSelectDialog(this, 0);
        dialog.setOnCancelListener(d -> finish());
        dialog.setOnItemClickListener(type -> {
            Intent intent;
            if (type == PictureSelectDialog.CAMERA) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else if (type == PictureSelectDialog.ALBUM) {
                intent = new Intent(Intent.ACTION_PICK)
                        .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            } else {
                finish();
                return;
            }
            try {
                startActivityForResult(intent, type);
            } catch (ActivityNotFoundException e) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Uri uri = null;
            if (resultCode == RESULT_OK && data != null) {
                Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
                uri = requestCode == PictureSelectDialog.CAMERA && photo instanceof Bitmap
                        ? Uri.fromFile(ImageUtils.saveBitmap(this, (Bitmap) photo, "photo_"))
                        : data.getData();
            }
            if (uri != null) {
                int[] size = getIntent().getIntArrayExtra(CROP_SIZE);
                File cropped = getIntent().getBooleanExtra(CROP, false) && size != null
                        ? ImageUtils.crop(this, uri, size[0], size[1], size[2], size[3]) : null;
                PictureBean bean = cropped != null
                        ? new PictureBean(cropped.getPath(), Uri.fromFile(cropped), true)
                        : new PictureBean(ImageUtils.getImagePath(this, uri), uri, false);
                setResult(RESULT_OK, new Intent().putExtra(PICTURE_RESULT, bean));
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
