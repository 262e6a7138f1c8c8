package binding

import ads.AdBannerBinding
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The views of the main screen that MainActivity binds. */
class ActivityMainBinding(
    val root: CoordinatorLayout,
    val bottomNavigation: BottomNavigationView,
    val adBanner: AdBannerBinding,
    val toolbar: MaterialToolbar,
)
