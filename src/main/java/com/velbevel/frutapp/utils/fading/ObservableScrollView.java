/*
 * Extends ScrollView to forward every scroll change to a single callback after the framework has
 * handled it; ActivityFichaFruta uses it to fade its toolbar.
 */
package com.velbevel.frutapp.utils.fading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to its OnScrollChangedCallback.
 */
public class ObservableScrollView extends ScrollView implements ObservableScrollable {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            // Passes only the new horizontal and vertical offsets; the old ones are not passed on.
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }

    @Override
    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollCallback) {
        // Holds one callback: a later call replaces the earlier one, and null stops the reports.
        mOnScrollChangedCallback = onScrollCallback;
    }
}
