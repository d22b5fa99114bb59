/*
 * Shows one guide page chosen by the integer stored under ARG_GUIDE_NUMBER. Numbers 4 and 3 play a
 * looping Lottie animation from the "aaaaa" and "aaa" asset folders, 1 shows the zhanyiqing image,
 * and any other number shows guanggao_tui. Build it through newInstance, because onViewCreated and
 * onClick read getArguments() without a null check. Playback follows setUserVisibleHint and is
 * cancelled when the view is destroyed.
 */
package com.selvolio.pinpin.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.selvolio.pinpin.R;
import com.selvolio.pinpin.ui.activity.main.MainActivity;

public class GuideFragment extends Fragment implements View.OnClickListener {
    public static final String ARG_GUIDE_NUMBER = "guide_number";
    public LottieAnimationView lottieView;
    public ImageView mImageView;


    /**
     * Keeping the number in the arguments Bundle lets it survive when the system recreates the
     * fragment.
     */
    public static GuideFragment newInstance(int guideNum) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_GUIDE_NUMBER, guideNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        // Only the Lottie view has this listener, and it is visible only for numbers 3 and 4, so
        // tapping the animation on those pages opens MainActivity.
        if (getArguments().getInt(ARG_GUIDE_NUMBER) != 1 && getArguments().getInt(ARG_GUIDE_NUMBER) != 2) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled only if still running, so the animation does not keep going after its view is
        // gone.
        if (lottieView != null && lottieView.isAnimating()) {
            lottieView.cancelAnimation();//停止播放动画
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lottieView = view.findViewById(R.id.aaaaa);
        mImageView = view.findViewById(R.id.mImageView);
        float logicalDensity = getResources().getDisplayMetrics().density;
        // Scales the animation by the inverse of screen density, e.g. 0.333 on a density-3.0
        // screen.
        lottieView.setScale(1f / logicalDensity);
        if (getArguments().getInt(ARG_GUIDE_NUMBER) == 4) {
            lottieView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
            // Images referenced by data.json are loaded from this asset folder.
            lottieView.setImageAssetsFolder("aaaaa/images");
            lottieView.setAnimation("aaaaa/data.json");
            lottieView.loop(true);
        } else if (getArguments().getInt(ARG_GUIDE_NUMBER) == 3) {
            lottieView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
            lottieView.setImageAssetsFolder("aaa/images");
            lottieView.setAnimation("aaa/data.json");
            lottieView.loop(true);
        } else if (getArguments().getInt(ARG_GUIDE_NUMBER) == 1) {
            lottieView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.mipmap.zhanyiqing);
        } else {
            lottieView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(R.mipmap.guanggao_tui);
        }
        lottieView.addAnimatorUpdateListener(animation -> {
        });
        lottieView.setOnClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This hint can arrive before onViewCreated, while lottieView is still null, hence the
        // null checks; such an early call plays nothing.
        if (isVisibleToUser) {
            //在当前页面，开始播放动画
            if (lottieView != null) {
                lottieView.playAnimation();//开始播放动画
            }

        } else {
            if (lottieView != null && lottieView.isAnimating()) {
                lottieView.cancelAnimation();//停止播放动画
            }
        }
    }

}
