package com.previewlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ZoomPreviewPicture's GPreviewActivity (com.previewlibrary, not served): pages through the
 * images from GPreviewBuilder, loaded by ZoomMediaLoader's loader, with a "2/5" count when asked for. A
 * subclass may give a layout in setContentLayout(); it is shown behind the pages.
 */
public class GPreviewActivity extends Activity {
    /** The layout shown behind the images; 0 for none. */
    public int setContentLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ThumbViewInfo> images = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_LIST);
        if (images == null) images = new ArrayList<>();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        if (setContentLayout() != 0) getLayoutInflater().inflate(setContentLayout(), root, true);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ImagesAdapter(images, getIntent().getBooleanExtra(GPreviewBuilder.KEY_SINGLE_FLING, false)));
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        if (getIntent().getBooleanExtra(GPreviewBuilder.KEY_NUMBER, false)) {
            TextView count = new TextView(this);
            count.setTextColor(Color.WHITE);
            count.setTextSize(16);
            root.addView(count, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            int total = images.size();
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    count.setText((position + 1) + "/" + total);
                }
            });
            count.setText(total == 0 ? "" : "1/" + total);
        }
        setContentView(root);
        pager.setCurrentItem(getIntent().getIntExtra(GPreviewBuilder.KEY_INDEX, 0), false);
    }

    private final class ImagesAdapter extends PagerAdapter {
        private final List<ThumbViewInfo> images;
        private final boolean tapCloses;

        ImagesAdapter(List<ThumbViewInfo> images, boolean tapCloses) {
            this.images = images;
            this.tapCloses = tapCloses;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            // Each page is a plain ImageView with no pinch zoom, unlike ZoomPreviewPicture, whose
            // preview pages can be zoomed.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (tapCloses) image.setOnClickListener(v -> finish());
            ZoomMediaLoader.getInstance().getLoader().displayImage(GPreviewActivity.this, images.get(position).getUrl(), image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
