// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an empty view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeExpressAdView extends FrameLayout {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requests nothing, unlike the real view, which fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
