/*
 * Rotates a list of ad titles through the two views of a ViewSwitcher, sliding each new title in
 * with the translate animations. setItems copies the list and fills the current view, while
 * showNextItem advances a wrapping index, fills the hidden view and switches to it. Auto-scroll
 * posts a delayed message whose handler advances once and schedules the next message, so the cycle
 * repeats every intervalMillis until stopAutoScroll or until the view is gone. initFactory must
 * run before setItems so the switcher has views to bind into.
 */
package com.selvolio.pinpin.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selvolio.pinpin.R;
import com.selvolio.pinpin.bean.GuangGaoDate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CarouselView extends ViewSwitcher {

    public int intervalMillis;
    public MessageHandler handler;
    public int currentIndex;
    public ItemClickListener clickListener;

    /**
     * Private copy of the titles, which setItems clears and refills rather than keeping the
     * caller's list.
     */
    public ArrayList<GuangGaoDate.Data.X> items;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
        initAnimations();
    }


    private void initAnimations() {
        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_in));
        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.translate_out));
    }

    private void initState() {
        items = new ArrayList<>();
        handler = new MessageHandler(this);
    }

    public void setItems(List<GuangGaoDate.Data.X> items, int intervalMillis) {
        this.currentIndex = 0;
        this.intervalMillis = intervalMillis;

        // Index and interval are already reset at this point, but a null or empty list leaves the
        // previously stored items in place.
        if (items == null) {
            return;
        }

        if (items.size()<=0){
            return;
        }

        this.items.clear();
        this.items.addAll(items);
        bindItem(items.get(0).getTitle(), getCurrentView(), currentIndex);
    }

    public void initFactory() {
        setFactory(
                () -> {
                    View item = LayoutInflater.from(getContext()).inflate(R.layout.item_text, null);
                    return item;
                });
    }


    public void showNextItem() {
        if (items == null || items.size() < 2) {
            return;
        }
        // Wraps to the start: with three items, index 2 goes to 0.
        currentIndex = (currentIndex == items.size() - 1) ? 0 : currentIndex + 1;
        // The off-screen view is filled before showNext animates it in.
        bindItem(items.get(currentIndex).getTitle(), getNextView(), currentIndex);
        showNext();
    }

    public void startAutoScroll() {
        if (items == null || items.size() < 2) {
            return;
        }
        // Clearing pending messages first keeps repeated calls from stacking several timers.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, intervalMillis);
    }

    public void stopAutoScroll() {
        handler.removeMessages(0);
    }

    public void setOnClickListener(ItemClickListener listener) {
        clickListener = listener;
    }


    private void bindItem(String item, View nextView, int currentIndex) {
        TextView tv = nextView.findViewById(R.id.tv_carouse_text);
        tv.setTypeface(Typeface.createFromAsset(nextView.getContext().getAssets(), "fonts/guanglan.ttf"));
        tv.setText(item);
        // The lambda captures the index given at bind time, so each view reports the position it
        // currently shows.
        tv.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(currentIndex);
            }
        });
    }

    public static class MessageHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a detached view alive.
         */
        public WeakReference<CarouselView> carousel;

        public MessageHandler(CarouselView carousel) {
            this.carousel = new WeakReference<>(carousel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CarouselView instance = carousel.get();
            // the view may already have been collected
            if (instance == null) {
                return;
            }
            instance.showNextItem();
            instance.startAutoScroll();
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
