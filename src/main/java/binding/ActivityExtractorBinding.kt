package binding

/** The views of the main screen that MainActivity binds. */
class ActivityExtractorBinding(
    root: Any,
    val bottomNavigation: Any,
    val adBanner: Any,
    val toolbar: Any,
    kind: Int,
)
