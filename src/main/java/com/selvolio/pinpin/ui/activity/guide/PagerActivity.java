/*
 * Runs a guide pager that advances itself. setupPager attaches GuidePagerAdapter to the ViewPager
 * and posts a delayed message. Each message the handler receives moves one page forward and posts
 * the next, until the last page. The page listener records the selected index, shows the skip
 * button only at index 3 and drops queued messages at index 2. Pressing skip writes the "splasha"
 * setting, opens a screen chosen by the "isLogin" and "isType" settings, and finishes this
 * activity. initView must run before setupPager, because setupPager uses viewPager and skipButton.
 */
package com.selvolio.pinpin.ui.activity.guide;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.selvolio.pinpin.R;
import com.selvolio.pinpin.adapter.GuidePagerAdapter;
import com.selvolio.pinpin.ui.activity.login.LoginActivity;
import com.selvolio.pinpin.ui.activity.main.MainActivity;
import com.selvolio.pinpin.ui.activity.main_leifeng.MainLeiFengActivity;

import zentafen.app.Setting;

public class PagerActivity extends AppCompatActivity implements View.OnClickListener {
    public GuidePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * Index opened by setupPager and overwritten on every page selection.
     */
    public int currentPage = 0;
    public TextView skipButton;
    /**
     * Holds the "splasha" value read in onCreate; navigateAway only compares it with 3 before
     * storing 1.
     */
    public int splashState = 0;


    @SuppressLint("HandlerLeak")
    public Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (viewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                sendEmptyMessageDelayed(2, 3000);
            }
        }
    };

    public boolean isInitialized;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring needs Lollipop; the flags let the layout extend under the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black_trans80));
        }
        setContentView(R.layout.activity_pager);
        splashState = Setting.INSTANCE.loadInt("splasha");

        initView();
        setupPager();
    }

    private void initView() {
        viewPager = findViewById(R.id.container);
        skipButton = findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(this);
    }

    /**
     * Both branches leave "splasha" stored as 1. A logged-in user goes to MainLeiFengActivity when
     * "isType" is true and to MainActivity otherwise; everyone else goes to LoginActivity.
     * finish() takes the guide off the back stack.
     */
    private void navigateAway() {
        if (splashState == 3) {
            splashState = 1;
            Setting.INSTANCE.saveInt("splasha", splashState);
        } else {
            Setting.INSTANCE.saveInt("splasha", 1);
        }
        if (Setting.INSTANCE.loadBoolean("isLogin")) {
            if (Setting.INSTANCE.loadBoolean("isType")) {
                Intent intent = new Intent(PagerActivity.this, MainLeiFengActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(PagerActivity.this, MainActivity.class);
                startActivity(intent);

            }
        } else {
            Intent intent = new Intent(PagerActivity.this, LoginActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private void setupPager() {
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                if (i == 0 || i == 1) {

                } else if (i == 2) {
                    // Removes only messages already queued at this moment; a message posted
                    // afterwards still advances the pager.
                    pageHandler.removeMessages(2);
                }
                skipButton.setVisibility(i == 3 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pageHandler.sendEmptyMessageDelayed(2, 3000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_skip:
                navigateAway();
                break;
        }

    }


}
