// Stand-in for com.shawnlin:number-picker (not served): Android's NumberPicker with np_min/np_max and the library's scroll listener.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    /** Called when the picker starts or stops scrolling. */
    public interface OnScrollListener {
        void onScrollStateChange(NumberPicker view, int scrollState);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        setMinValue(a.getInt(R.styleable.NumberPicker_np_min, 0));
        setMaxValue(a.getInt(R.styleable.NumberPicker_np_max, 0));
        a.recycle();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        super.setOnScrollListener((view, scrollState) -> listener.onScrollStateChange(this, scrollState));
    }
}
