/*
 * Covers the main screen's launch state and its Extract action, with Robolectric recording started
 * activities instead of launching them. The Extract menu item must start a picker for videos. A
 * cancelled result must start nothing. An OK result carrying a video URI must start the extractor
 * with that URI in extra_video_uri.
 */
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import `fun`.writecode.audioextractor.R
import `fun`.writecode.audioextractor.ui.MainActivity
import `fun`.writecode.audioextractor.ui.extractor.ExtractorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun mainScreenShowsToolbarNavigationAdAndHistory() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs tasks posted during setup before the checks.
        shadowOf(activity.mainLooper).idle()
        assertTrue(activity.supportActionBar != null)
        assertEquals(R.id.navigation_home, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        assertTrue(activity.findViewById<RecyclerView>(R.id.recycler_view).adapter != null)
    }

    @Test
    fun extractActionPicksAVideoAndOpensTheExtractor() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val shadow = shadowOf(activity)
        shadow.clickMenuItem(R.id.action_extract)
        val pick = shadow.nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.intent.action)
        assertEquals("video/*", pick.intent.type)
        // Cleared so that nextStartedActivity afterwards shows only what the result handling
        // starts.
        shadow.clearNextStartedActivities()
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        assertNull(shadow.nextStartedActivity)
        val video = Uri.parse("content://media/video/1")
        // Clicked again so that a pick is pending before the OK result arrives. The intent from
        // the first click is reused to deliver it.
        shadow.clickMenuItem(R.id.action_extract)
        shadow.clearNextStartedActivities()
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(video))
        val extractor = shadow.nextStartedActivity
        assertEquals(ExtractorActivity::class.java.name, extractor.component!!.className)
        assertEquals(video, extractor.getParcelableExtra("extra_video_uri", Uri::class.java))
    }
}
