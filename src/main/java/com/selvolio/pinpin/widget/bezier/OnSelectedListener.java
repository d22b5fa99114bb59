/*
 * Both methods are abstract, so a listener for either bar must implement both.
 */
package com.selvolio.pinpin.widget.bezier;

/**
 * Values picked on a Bezier seek bar: the one-thumb BezierSeekBar reports onSelected, the range
 * bar BezierSeekBar1 reports onRangeSelected.
 */
public interface OnSelectedListener {
    void onSelected(int value);

    void onRangeSelected(int min, int max);
}
