// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), which no registry
// serves: a date/time picker in a dialog (at the bottom of the screen unless isDialog), one
// android.widget.NumberPicker column per true entry of setType, kept inside setRangDate.
// With setLayoutRes the layout is inflated and handed to the CustomListener; the columns go into
// its view with id "timepicker" if it has one, else below it. Without it a bar with the cancel,
// title and submit texts is shown.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder mOptions;
    private final Dialog mDialog;
    private final NumberPicker[] mColumns = new NumberPicker[FIELDS.length];
    private final Calendar mStart;
    private final Calendar mEnd;
    private Calendar mShown;

    public TimePickerView(TimePickerBuilder options) {
        mOptions = options;
        Context context = options.context;
        mStart = copy(options.startDate, 1900);
        mEnd = copy(options.endDate, 2100);
        Calendar date = clamp(options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance());

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(options.bgColor);
        ViewGroup columnParent;
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, content, false);
            content.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
            int id = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View holder = id == 0 ? null : custom.findViewById(id);
            columnParent = holder instanceof ViewGroup ? (ViewGroup) holder : content;
        } else {
            content.addView(topBar(context));
            columnParent = content;
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < options.type.length && options.type[i]) {
                mColumns[i] = column(context, i);
                row.addView(mColumns[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        columnParent.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setColumns(date);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(content);
        mDialog.setCanceledOnTouchOutside(options.outSideCancelable);
        Window window = mDialog.getWindow();
        if (window != null && !options.dialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /** Hands the date the columns show (kept inside the range) to the OnTimeSelectListener. */
    public void returnData() {
        if (mOptions.timeSelectListener != null) {
            // The View argument is always null in this stub, unlike Android-PickerView, which
            // passes the view that was given to show(View) when the picker was opened.
            mOptions.timeSelectListener.onTimeSelect(readColumns().getTime(), null);
        }
    }

    private View topBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(mOptions.titleBgColor);
        TextView cancel = text(context, mOptions.cancelText, mOptions.cancelColor, 16);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = text(context, mOptions.titleText, mOptions.titleColor, mOptions.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(context, mOptions.submitText, mOptions.submitColor, 16);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        return bar;
    }

    private static TextView text(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private NumberPicker column(Context context, int index) {
        NumberPicker picker = new NumberPicker(context);
        final String label = mOptions.labels[index] == null ? "" : mOptions.labels[index];
        final boolean month = FIELDS[index] == Calendar.MONTH;
        picker.setFormatter(value -> (month ? value + 1 : value) + label);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Text size is only applied on API 29 and later, so contentTextSize has no effect on older
        // devices, unlike Android-PickerView, whose wheels use it on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mOptions.contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        // a new year or month changes the days it has and where the range cuts it
        picker.setOnValueChangedListener((view, oldValue, newValue) -> setColumns(readColumns()));
        return picker;
    }

    /** Shows date; each column runs over the values the range allows given the columns before it. */
    private void setColumns(Calendar date) {
        Calendar shown = (Calendar) date.clone();
        shown.set(Calendar.DAY_OF_MONTH, 1);
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = atStart ? mStart.get(field) : shown.getActualMinimum(field);
            int max = atEnd ? Math.min(mEnd.get(field), shown.getActualMaximum(field)) : shown.getActualMaximum(field);
            int value = Math.max(min, Math.min(max, date.get(field)));
            shown.set(field, value);
            atStart &= value == min;
            atEnd &= value == max;
            NumberPicker column = mColumns[i];
            if (column != null) {
                column.setMinValue(0);
                column.setMaxValue(max);
                column.setMinValue(min);
                column.setValue(value);
                column.setWrapSelectorWheel(mOptions.cyclic);
            }
        }
        mShown = shown;
    }

    /** The columns' date; hidden columns keep the value of the date last shown. */
    private Calendar readColumns() {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = mColumns[i] != null ? mColumns[i].getValue() : mShown.get(FIELDS[i]);
        }
        Calendar date = (Calendar) mShown.clone();
        date.set(values[0], values[1], 1, values[3], values[4], values[5]);
        date.set(Calendar.DAY_OF_MONTH, Math.min(values[2], date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return clamp(date);
    }

    private Calendar clamp(Calendar date) {
        if (date.before(mStart)) {
            return (Calendar) mStart.clone();
        }
        return date.after(mEnd) ? (Calendar) mEnd.clone() : date;
    }

    private static Calendar copy(Calendar calendar, int defaultYear) {
        if (calendar != null) {
            return (Calendar) calendar.clone();
        }
        Calendar result = Calendar.getInstance();
        result.set(defaultYear, defaultYear == 1900 ? Calendar.JANUARY : Calendar.DECEMBER,
                defaultYear == 1900 ? 1 : 31);
        return result;
    }
}
