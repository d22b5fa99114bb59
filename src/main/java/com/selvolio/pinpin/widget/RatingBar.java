/*
 * Draws a row of star bitmaps and lets a tap set the rating. The constructor reads the bitmaps,
 * count, rating, spacing, size and whole-star flag from styled attributes, then scales all bitmaps
 * to one square size. onMeasure and onDraw lay the stars out by the unselected bitmap's size. A
 * tap stores a whole star number in rating and FULL or HALF in status; onDraw shows HALF as the
 * half bitmap on the last selected star, and StarChangeListener receives the resulting mark.
 */
package com.selvolio.pinpin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.selvolio.pinpin.R;

public class RatingBar extends View {

    public int starCount = 5;

    public Bitmap normalStar;

    public Bitmap halfStar;

    public Bitmap fullStar;

    /**
     * Taps always store a whole number here; the last star it covers is drawn full or half
     * according to status.
     */
    public float rating;

    public int starSpacing;

    public float starWidth;

    public float starHeight;

    public Status status = Status.FULL;

    public Paint paint = new Paint();

    public boolean wholeStarsOnly;

    public StarChangeListener starChangeListener;


    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);

        // Attributes are read by index into the R.styleable.RatingBar array; the unselected and
        // selected bitmaps are required, and a missing one throws.
        int normalId = typedArray.getResourceId(2, 0);
        if (normalId == 0) {
            throw new IllegalArgumentException("请设置属性 starNormal");
        } else {
            normalStar = BitmapFactory.decodeResource(getResources(), normalId);
        }

        int halfId = typedArray.getResourceId(3, 0);
        if (halfId != 0) {
            halfStar = BitmapFactory.decodeResource(getResources(), halfId);
        }

        int fullId = typedArray.getResourceId(6, 0);
        if (fullId == 0) {
            throw new IllegalArgumentException("请设置属性 starSelected");
        } else {
            fullStar = BitmapFactory.decodeResource(getResources(), fullId);
        }

        // Without a half bitmap, the full one is drawn for half ratings too.
        if (halfId == 0) {
            halfStar = fullStar;
        }

        starCount = typedArray.getInt(8, starCount);
        rating = typedArray.getFloat(0, rating);
        starSpacing = (int) typedArray.getDimension(1, 0);
        starWidth = typedArray.getDimension(7, 0);
        starHeight = typedArray.getDimension(4, 0);
        wholeStarsOnly = typedArray.getBoolean(5, true);

        typedArray.recycle();

        // Stars become squares of the larger given dimension; when neither dimension is given, the
        // bitmaps keep their own size.
        int newSize = (int) Math.max(starWidth, starHeight);

        if (newSize > 0) {
            normalStar = scaleBitmap(normalStar, newSize);
            fullStar = scaleBitmap(fullStar, newSize);
            halfStar = scaleBitmap(halfStar, newSize);
        }

        // A fraction of up to a half sets HALF, e.g. 3.5; a whole rating such as 3.0, or 3.6, stays FULL.
        if (!wholeStarsOnly && rating > (int) rating && rating <= (int) rating + 0.5f) {
            status = Status.HALF;
        }
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int newSize) {
        return Bitmap.createScaledBitmap(bitmap, newSize, newSize, true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < starCount; i++) {
            float left = getPaddingLeft();
            if (i > 0) {
                // Each star's x is the padding plus one step of bitmap width and spacing per
                // preceding star.
                left = getPaddingLeft() + (normalStar.getWidth() + starSpacing) * i;
            }
            float top = getPaddingTop();

            // Stars below rating - 1 are full, the next one is full or half by status, and the
            // rest are unselected; e.g. rating 3.5 with HALF draws three full stars, one half and
            // one empty out of five.
            if (i < rating) {
                if (i < rating - 1) {
                    canvas.drawBitmap(fullStar, left, top, paint);
                } else if (status == Status.FULL) {
                    canvas.drawBitmap(fullStar, left, top, paint);
                } else {
                    canvas.drawBitmap(halfStar, left, top, paint);
                }
            } else {
                canvas.drawBitmap(normalStar, left, top, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The incoming specs are ignored: the size is the padding plus starCount unselected
        // bitmaps and the gaps between them.
        int resultHeight = getPaddingTop() + getPaddingBottom() + normalStar.getHeight();

        int resultWidth = getPaddingLeft() + getPaddingRight()
                + normalStar.getWidth() * starCount
                + starSpacing * (starCount - 1);

        setMeasuredDimension(resultWidth, resultHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float touch = event.getX();
            // Each slot is the whole view width divided evenly, padding included; realTouch is the
            // 1-based slot under the finger, clamped to starCount.
            int everyStarHeight = getWidth() / starCount;
            int realTouch = (int) (touch / everyStarHeight + 1);

            if (realTouch < 0) {
                realTouch = 0;
            }
            if (realTouch > starCount) {
                realTouch = starCount;
            }

            // Offset into that slot; past its middle counts as FULL. E.g. width 500 and five stars
            // give 100px slots, so x 230 gives star 3, offset 30 and HALF. That stores 3, draws
            // two full stars and a half, and reports mark 2.5 with fullStarCount 2.
            float substract = touch - everyStarHeight * (realTouch - 1);
            Status realstar;
            if (substract > everyStarHeight * 0.5f) {
                realstar = Status.FULL;
            } else {
                realstar = Status.HALF;
            }

            if (wholeStarsOnly) {
                realstar = Status.FULL;
            }

            // Only a change of star, or of half versus full, redraws and notifies.
            if (rating != realTouch || realstar != status) {
                rating = realTouch;
                status = realstar;
                invalidate();
                if (starChangeListener != null) {
                    float mFinalStar = rating;
                    // fullStarCount is one less than the touched star whether that star is full or
                    // half, and never below zero.
                    int fullStars = ((int) (mFinalStar - 1));
                    if (realstar != Status.FULL) {
                        mFinalStar = mFinalStar - 0.5f;
                    }
                    if (fullStars < 0) {
                        fullStars = 0;
                    }
                    starChangeListener.OnStarChanged(mFinalStar, fullStars);
                }
            }
        }
        // Returning true keeps this view receiving the gesture, though only ACTION_DOWN changes
        // the rating.
        return true;
    }


    public void setmOnStarChangeListener(StarChangeListener starChangeListener) {
        this.starChangeListener = starChangeListener;
    }

    /**
     * Accepts 0 to starCount; status is left as it is, so after a HALF tap the last selected star
     * still draws as half.
     */
    public void setSelectedNumber(int selectedNumber) {
        if (selectedNumber >= 0 && selectedNumber <= starCount) {
            this.rating = selectedNumber;
            invalidate();
        }
    }

    /**
     * requestLayout is needed because the measured width depends on starCount.
     */
    public void setStartTotalNumber(int starTotalNumber) {
        if (starTotalNumber > 0) {
            this.starCount = starTotalNumber;
            requestLayout();
            invalidate();
        }
    }

    public enum Status {FULL, HALF}

    public interface StarChangeListener {
        void OnStarChanged(float mark, int fullStarCount);
    }
}
