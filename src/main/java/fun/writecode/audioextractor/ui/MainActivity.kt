/*
 * Main screen that builds its view binding by hand, showing a toolbar, bottom navigation and an ad
 * banner around a fragment container, and offers a menu action that opens the system media picker.
 * The picker launcher is registered when the activity is constructed, before onCreate, and its
 * results go to a NavigationItemListener. onCreate inflates the layout, checks every required
 * child view and throws if one is absent. Choosing the extract action builds a video-only request
 * and launches it.
 */
package `fun`.writecode.audioextractor.ui

import activity.BaseActivity
import ads.AdBannerBinding
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBindings
import app.result.PickVisualMediaContract
import app.result.PickVisualMediaRequest
import binding.ActivityMainBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import `fun`.writecode.audioextractor.R
import listener.NavigationItemListener

class MainActivity : BaseActivity() {
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Set only at the end of a successful onCreate; reading it earlier throws.
     */
    lateinit var binding: ActivityMainBinding

    @JvmField
    val launcher: ActivityResultLauncher<PickVisualMediaRequest>

    init {
        // Registers the picker result with the activity's result registry
        val contract = PickVisualMediaContract()
        val callback = NavigationItemListener(this)
        // Registering in init puts this before the STARTED state, which the activity result API
        // requires.
        launcher = registerForActivityResult(contract, callback)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val view: View = layoutInflater.inflate(R.layout.activity_main, null, false)
        // missingId and missingContentId track which lookup is under way, so each throw names the
        // first absent view; for example, a found bottom_navigation with an absent content view
        // reports content.
        var missingId = R.id.bottom_navigation
        val bottomNavigation = ViewBindings.findChildViewById<View>(view, R.id.bottom_navigation) as BottomNavigationView?
        if (bottomNavigation != null) {
            missingId = R.id.content
            val content: View? = ViewBindings.findChildViewById<View>(view, R.id.content)
            if (content != null) {
                var missingContentId = R.id.ad_view
                val adView = ViewBindings.findChildViewById<View>(content, R.id.ad_view) as AdView?
                if (adView != null) {
                    missingContentId = R.id.fragment_container
                    if ((ViewBindings.findChildViewById<View>(content, R.id.fragment_container) as FragmentContainerView?) != null) {
                        // This cast only checks that content is a ConstraintLayout; any other type
                        // throws ClassCastException.
                        content as ConstraintLayout
                        val adBanner = AdBannerBinding(adView)
                        missingId = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar) as MaterialToolbar?
                        if (toolbar != null) {
                            val root = view as CoordinatorLayout
                            binding = ActivityMainBinding(root, bottomNavigation, adBanner, toolbar)
                            setContentView(root)
                            setSupportActionBar(binding.toolbar)
                            // The banner starts loading as soon as the view is set, using a
                            // default request.
                            binding.adBanner.adView.loadAd(AdRequest.Builder().build())
                            // Home is selected before the listener is attached, so this initial
                            // selection does not reach NavigationItemListener.
                            binding.bottomNavigation.selectedItemId = R.id.navigation_home
                            binding.bottomNavigation.setOnItemSelectedListener(NavigationItemListener(this))
                            return
                        }
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                    }
                }
                // Reached when ad_view or fragment_container is absent inside content.
                throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(missingContentId))
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items fall through to the default handling.
        if (item.itemId == R.id.action_extract) {
            val request = PickVisualMediaRequest()
            request.mediaType = PickVisualMedia.VideoOnly
            request.alternateType = PickVisualMedia.ImageAndVideo
            launcher.launch(request)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
