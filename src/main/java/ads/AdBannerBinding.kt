package ads

/** The main screen's ad banner. */
class AdBannerBinding(val adView: Any)
