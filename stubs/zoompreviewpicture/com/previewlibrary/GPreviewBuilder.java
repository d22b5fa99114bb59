/*
 * Builds one intent holding the preview list, start index, number-indicator flag and single-tap
 * flag, then start() opens the class given to to(), or GPreviewActivity when none was given.
 */
package com.previewlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for ZoomPreviewPicture's GPreviewBuilder (com.previewlibrary, not served): starts the preview screen. */
public final class GPreviewBuilder {
    public enum IndicatorType {
        Number
    }

    static final String KEY_LIST = "preview.list", KEY_INDEX = "preview.index", KEY_NUMBER = "preview.number",
            KEY_SINGLE_FLING = "preview.singleFling";

    private final Context context;
    private final Intent intent = new Intent();

    private GPreviewBuilder(Context context) {
        this.context = context;
    }

    public static GPreviewBuilder from(Context context) {
        return new GPreviewBuilder(context);
    }

    public GPreviewBuilder to(Class<? extends GPreviewActivity> className) {
        intent.setClass(context, className);
        return this;
    }

    public GPreviewBuilder setData(List<ThumbViewInfo> images) {
        intent.putParcelableArrayListExtra(KEY_LIST, new ArrayList<>(images));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(KEY_INDEX, index);
        return this;
    }

    /** true: a single tap closes the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(KEY_SINGLE_FLING, singleFling);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(KEY_NUMBER, type == IndicatorType.Number);
        return this;
    }

    public void start() {
        if (intent.getComponent() == null) intent.setClass(context, GPreviewActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
