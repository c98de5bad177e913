// Stand-in for Google's mobile ads SDK: a banner view that a layout can hold; no ad ever loads,
// so it stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // no ad ever loads, so the banner takes no room
        setMeasuredDimension(0, 0);
    }
}
