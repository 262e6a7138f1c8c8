package listener

import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import androidx.activity.result.ActivityResultCallback
import com.google.android.material.navigation.NavigationBarView
import `fun`.writecode.audioextractor.R
import `fun`.writecode.audioextractor.ui.MainActivity
import `fun`.writecode.audioextractor.ui.extractor.ExtractorActivity

/** Opens a picked video in the extractor, and answers the bottom navigation's selection. */
class NavigationItemListener(val activity: MainActivity) :
    ActivityResultCallback<Uri?>,
    NavigationBarView.OnItemSelectedListener {
    override fun onActivityResult(result: Uri?) {
        // A cancelled pick gives null and opens nothing.
        if (result != null) {
            activity.startActivity(Intent(activity, ExtractorActivity::class.java).putExtra("extra_video_uri", result))
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean = item.itemId == R.id.navigation_home
}
