// Stand-in for Google Mobile Ads' AdRequest, which is not on Maven Central: an empty request.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
