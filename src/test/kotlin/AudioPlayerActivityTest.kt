/*
 * Runs the audio player screen under Robolectric against a five-second sine tone. ffmpeg writes
 * the tone into the app's audio_outputs folder, and an existing file is reused. Each test launches
 * the activity through start, which passes the tone's path and a display name as intent extras. It
 * then waits in ready until the time label shows text before it touches the player. The checks
 * cover play and pause with their icons, closing from the toolbar, releasing the player and its
 * timer threads on stop, clamped forward and rewind, drag handling through PlayerSeekBarListener,
 * and the share and delete menu.
 */
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.Player
import com.google.android.material.appbar.MaterialToolbar
import `fun`.writecode.audioextractor.R
import `fun`.writecode.audioextractor.ui.player.AudioPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import player.PlayerSeekBarListener
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioPlayerActivityTest {
    /**
     * Built once per test instance. A non-zero ffmpeg exit code fails the test at once rather than
     * leaving a missing or partial file.
     */
    private val tone =
        File(audioOutputs(), "tone.wav").apply {
            if (!exists()) assertEquals(0, ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=5", path).start().waitFor())
        }

    /**
     * The default name "Tone" is the title playsPausesAndSeeks expects. An empty name gives
     * "Untitled audio" instead, as menuSharesAndDeletesTheFile checks.
     */
    private fun start(name: String = "Tone") =
        Robolectric.buildActivity(AudioPlayerActivity::class.java, Intent().putExtra("audio_file_path", tone.path).putExtra("audio_file_name", name)).setup()

    /** Waits for the first progress; the tone then loops, so that it cannot end while a test waits for it to play. */
    private fun ready(activity: AudioPlayerActivity): SeekBar {
        waitUntil { activity.findViewById<TextView>(R.id.time_text).text.isNotEmpty() }
        activity.player!!.repeatMode = Player.REPEAT_MODE_ONE
        return activity.findViewById(R.id.seek_bar)
    }

    @Test
    fun playsPausesAndSeeks() {
        // Threads alive before launch. The set difference taken after ready leaves only threads
        // started since, and the Timer- ones among them must die after stop.
        val before = Thread.getAllStackTraces().keys
        val controller = start()
        val activity = controller.get()
        assertEquals("Tone", activity.supportActionBar!!.title)
        val seekBar = ready(activity)
        val timers = (Thread.getAllStackTraces().keys - before).filter { it.name.startsWith("Timer-") }
        // The 5-second tone gives a seek bar max of 5000, so progress is in milliseconds, and the
        // label reads 0:00 / 0:05.
        assertEquals(5000, seekBar.max)
        assertEquals("0:00 / 0:05", activity.findViewById<TextView>(R.id.time_text).text)
        val play = activity.findViewById<ImageButton>(R.id.play_button)
        play.performClick()
        waitUntil { activity.player!!.isPlaying }
        // createdFromResId tells which drawable resource the button shows, so the play and pause
        // icons are told apart by resource id.
        assertEquals(R.drawable.ic_pause_animated, shadowOf(play.drawable).createdFromResId)
        play.performClick()
        waitUntil { !activity.player!!.isPlaying }
        assertEquals(R.drawable.ic_play_animated, shadowOf(play.drawable).createdFromResId)
        activity.findViewById<MaterialToolbar>(R.id.toolbar).getChildAt(1).performClick()
        assertTrue(activity.isFinishing)
        controller.stop()
        assertNull(activity.player)
        // If a timer thread outlives stop, waitUntil keeps polling until its 600 tries of 50 ms,
        // about 30 seconds, run out and it throws.
        waitUntil { timers.isNotEmpty() && timers.none { it.isAlive } }
    }

    @Test
    fun forwardAndRewindClampToTheTrack() {
        val activity = start().get()
        ready(activity)
        activity.findViewById<Button>(R.id.forward_button).performClick()
        // Forward from 0 on the 5000 ms tone must stop at the end; the 1 ms delta allows a
        // position just short of 5000. Rewind from there must land exactly on 0, not below it.
        assertEquals(5000.0, activity.player!!.currentPosition.toDouble(), 1.0)
        activity.findViewById<Button>(R.id.rewind_button).performClick()
        assertEquals(0, activity.player!!.currentPosition)
    }

    @Test
    fun dragResumesOnlyWhatWasPlaying() {
        val activity = start().get()
        val seekBar = ready(activity)
        // A second listener on the same activity drives the drag callbacks directly, with no touch
        // events.
        val drag = PlayerSeekBarListener(activity)
        activity.player!!.play()
        waitUntil { activity.player!!.isPlaying }
        drag.onStartTrackingTouch(seekBar)
        // Starting a drag while playing must clear playWhenReady.
        assertFalse(activity.player!!.playWhenReady)
        drag.onProgressChanged(seekBar, 2000, true)
        // The progress 2000, reported with fromUser true, becomes the seek target when the drag
        // ends. Playback resumes because it was playing when the drag began.
        drag.onStopTrackingTouch(seekBar)
        assertEquals(2000, activity.player!!.currentPosition)
        assertTrue(activity.player!!.playWhenReady)
        activity.player!!.pause()
        // This drag begins paused, so ending it must leave playWhenReady false.
        drag.onStartTrackingTouch(seekBar)
        drag.onStopTrackingTouch(seekBar)
        assertFalse(activity.player!!.playWhenReady)
    }

    @Test
    fun menuSharesAndDeletesTheFile() {
        val activity = start("").get()
        assertEquals("Untitled audio", activity.supportActionBar!!.title)
        shadowOf(activity).clickMenuItem(R.id.history_delete)
        clickSheetItem("Share")
        // The started intent carries the send intent inside EXTRA_INTENT, so the send is read from
        // there.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The stream is a FileProvider content URI under the audio_outputs path, not a file URI.
        assertEquals("content://fun.writecode.audioextractor.fileprovider/audio_outputs/tone.wav", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java).toString())
        shadowOf(activity).clickMenuItem(R.id.history_delete)
        clickSheetItem("Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polled, because the file may still exist right after the confirm click returns.
        waitUntil { !tone.exists() }
        assertTrue(activity.isFinishing)
    }

    @Test(expected = IllegalArgumentException::class)
    fun missingPathFails() {
        // With no audio_file_path extra, setup is expected to throw IllegalArgumentException.
        Robolectric.buildActivity(AudioPlayerActivity::class.java).setup()
    }
}
