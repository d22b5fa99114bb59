// Stand-in for jaaksi PickerView's TimePicker (org.jaaksi.pickerview.picker), which no registry
// serves: picks a time inside [start, end] in a dialog. TYPE_MIXED_DATE adds a day column,
// TYPE_MIXED_TIME an hour:minute column in steps of the minute offset; only times inside the range
// are offered. Confirm hands the picked time to the OnTimeSelectListener.
package org.jaaksi.pickerview.picker;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jaaksi.pickerview.widget.PickerView;

public class TimePicker extends BasePicker {
    public static final int TYPE_MIXED_DATE = 32;
    public static final int TYPE_MIXED_TIME = 64;

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    /** Text of a row: type is the column's type, value the row's time in millis. */
    public interface Formatter {
        CharSequence format(TimePicker picker, int type, int position, long value);
    }

    public static class DefaultFormatter implements Formatter {
        @Override
        public CharSequence format(TimePicker picker, int type, int position, long value) {
            String pattern = type == TYPE_MIXED_DATE ? "yyyy-MM-dd" : "HH:mm";
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(value));
        }
    }

    public static class Builder {
        private final Context mContext;
        private final int mType;
        private final OnTimeSelectListener mListener;
        private BasePicker.Interceptor mInterceptor;
        private boolean mContainsEndDate = true;
        private int mTimeMinuteOffset = 1;
        // without setRangDate: from now on for a year
        private long mStartDate = System.currentTimeMillis();
        private long mEndDate = mStartDate + 365L * 24 * 60 * 60 * 1000;
        private Formatter mFormatter = new DefaultFormatter();

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            mContext = context;
            mType = type;
            mListener = listener;
        }

        public Builder setInterceptor(BasePicker.Interceptor interceptor) {
            mInterceptor = interceptor;
            return this;
        }

        public Builder setContainsEndDate(boolean containsEndDate) {
            mContainsEndDate = containsEndDate;
            return this;
        }

        public Builder setTimeMinuteOffset(int timeMinuteOffset) {
            mTimeMinuteOffset = Math.max(1, timeMinuteOffset);
            return this;
        }

        public Builder setRangDate(long startDate, long endDate) {
            mStartDate = startDate;
            mEndDate = endDate;
            return this;
        }

        public Builder setFormatter(Formatter formatter) {
            mFormatter = formatter;
            return this;
        }

        public TimePicker create() {
            return new TimePicker(this);
        }
    }

    private final OnTimeSelectListener mListener;
    private final Formatter mFormatter;
    private final int mMinuteOffset;
    private final long mStart;
    private final long mLast;
    private PickerView<Long> mDateView;
    private PickerView<Long> mTimeView;
    private long mDay;

    private TimePicker(Builder builder) {
        super(builder.mContext);
        mListener = builder.mListener;
        mFormatter = builder.mFormatter;
        mMinuteOffset = builder.mTimeMinuteOffset;
        mStart = builder.mStartDate;
        mLast = builder.mContainsEndDate ? builder.mEndDate : builder.mEndDate - 1;
        setInterceptor(builder.mInterceptor);
        mDay = dayStart(mStart);
        // This stub makes columns only for the two mixed bits; the library's TimePicker also
        // builds year, month, day, hour and minute columns from its other type bits, which are
        // ignored here.
        boolean hasTimes = (builder.mType & TYPE_MIXED_TIME) != 0;
        if ((builder.mType & TYPE_MIXED_DATE) != 0) {
            mDateView = column(TYPE_MIXED_DATE);
            List<Long> days = new ArrayList<>();
            for (Calendar c = calendar(mDay); c.getTimeInMillis() <= mLast; c.add(Calendar.DAY_OF_MONTH, 1)) {
                if (!hasTimes || !times(c.getTimeInMillis()).isEmpty()) {
                    days.add(c.getTimeInMillis());
                }
            }
            mDateView.setItems(days, label(TYPE_MIXED_DATE));
            mDateView.setOnSelectedListener((view, position) -> {
                long timeOfDay = timeOfDay();
                mDay = mDateView.getSelectedItem();
                fillTimes(mDay + timeOfDay);
            });
        }
        if (hasTimes) {
            mTimeView = column(TYPE_MIXED_TIME);
        }
        setSelectedDate(mStart);
    }

    private PickerView<Long> column(int type) {
        PickerView<Long> view = new PickerView<>(mContext);
        addPicker(view, type);
        return view;
    }

    private PickerView.Labeler<Long> label(final int type) {
        return (position, value) -> mFormatter.format(this, type, position, value);
    }

    /** Times of the day that starts at day, in steps of the minute offset, inside the range. */
    private List<Long> times(long day) {
        List<Long> times = new ArrayList<>();
        Calendar c = calendar(day);
        for (int minute = 0; minute < 24 * 60; minute += mMinuteOffset) {
            c.setTimeInMillis(day);
            c.set(Calendar.HOUR_OF_DAY, minute / 60);
            c.set(Calendar.MINUTE, minute % 60);
            if (c.getTimeInMillis() >= mStart && c.getTimeInMillis() <= mLast) {
                times.add(c.getTimeInMillis());
            }
        }
        return times;
    }

    /** Fills the time column for day mDay and selects the last row at or before wanted (else the first). */
    private void fillTimes(long wanted) {
        if (mTimeView == null) {
            return;
        }
        List<Long> times = times(mDay);
        int selected = 0;
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i) <= wanted) {
                selected = i;
            }
        }
        mTimeView.setItems(times, label(TYPE_MIXED_TIME));
        mTimeView.setSelectedPosition(selected);
    }

    private long timeOfDay() {
        Long time = mTimeView == null ? null : mTimeView.getSelectedItem();
        return time == null ? 0 : time - mDay;
    }

    /** Selects the rows of millis (kept inside the range). */
    public void setSelectedDate(long millis) {
        long wanted = Math.max(mStart, Math.min(mLast, millis));
        mDay = dayStart(wanted);
        if (mDateView != null) {
            List<Long> days = mDateView.getItems();
            int position = 0;
            for (int i = 0; i < days.size(); i++) {
                if (days.get(i) <= wanted) {
                    position = i;
                }
            }
            mDateView.setSelectedPosition(position);
            if (!days.isEmpty()) {
                mDay = days.get(position);
            }
        }
        fillTimes(wanted);
    }

    @Override
    protected void onConfirm() {
        Long picked = mTimeView != null ? mTimeView.getSelectedItem()
                : mDateView != null ? mDateView.getSelectedItem() : null;
        if (picked != null && mListener != null) {
            mListener.onTimeSelect(this, new Date(picked));
        }
    }

    private static Calendar calendar(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    private static long dayStart(long millis) {
        Calendar c = calendar(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
