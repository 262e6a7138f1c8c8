package ads

import com.google.android.gms.ads.AdView

/** The main screen's ad banner. */
class AdBannerBinding(val adView: AdView)
