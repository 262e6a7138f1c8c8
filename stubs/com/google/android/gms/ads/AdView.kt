// Stand-in for Google Mobile Ads' AdView, which is not on Maven Central: a plain banner-sized view
// that loads no ad and shows only that it is a stand-in.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class AdView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        text = "Ad"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
        setTextColor(Color.BLACK)
    }

    /** No ad is fetched. */
    fun loadAd(request: AdRequest) {}
}
