/*
 * Exercises the extraction screen end to end under Robolectric. ffmpeg generates real clips in the
 * cache folder, and real outputs are written to audio_outputs. Each test starts the activity with
 * a video URI extra: usually a file URI, once a FileProvider URI and once a URI from a test
 * ContentProvider. Extraction starts from the closeButton view. The tests await it by polling the
 * activity's loading flag or the view model's status on the main looper. The checks cover the
 * preview player's release, the format sheet and its saved preference, the guard against a second
 * task, output naming and ffmpeg arguments, and failure on a clip without sound.
 */
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.media3.ui.PlayerView
import `fun`.writecode.audioextractor.App
import `fun`.writecode.audioextractor.R
import `fun`.writecode.audioextractor.ui.extractor.ExtractorActivity
import `fun`.writecode.audioextractor.ui.player.AudioPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExtractorActivityTest {
    /**
     * Renders a 2-second 160x120 test pattern at 10 fps. With audio, a 2-second sine is added as a
     * second input; otherwise the clip has no audio stream. -y overwrites a clip of the same name
     * left in the cache.
     */
    private fun video(name: String, audio: Boolean = true): File {
        val file = File(App.appContext.cacheDir, name)
        val input = if (audio) listOf("-f", "lavfi", "-i", "sine=duration=2") else emptyList()
        val process = ProcessBuilder(listOf("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10") + input + listOf("-pix_fmt", "yuv420p", file.path)).inheritIO().start()
        assertEquals(0, process.waitFor())
        return file
    }

    private fun start(file: File) = start(Uri.fromFile(file))

    private fun start(uri: Uri) = Robolectric.buildActivity(ExtractorActivity::class.java, Intent().putExtra("extra_video_uri", uri)).setup()

    @Test
    fun previewsTheVideoWhileVisible() {
        val controller = start(video("preview.mp4"))
        val activity = controller.get()
        assertNotNull(activity.findViewById<PlayerView>(R.id.playerView).player)
        // With no stored preference, the format label shows WAV.
        assertEquals("Format: WAV", activity.findViewById<TextView>(R.id.formatText).text)
        controller.stop()
        // Stopping the activity must release the preview player.
        assertNull(activity.player)
    }

    @Test(expected = IllegalArgumentException::class)
    fun missingVideoUriFails() {
        Robolectric.buildActivity(ExtractorActivity::class.java).setup()
    }

    @Test
    fun formatSheetStoresAndShowsTheChoice() {
        val activity = start(video("format.mp4")).get()
        activity.findViewById<View>(R.id.formatLayout).performClick()
        // Row 0 is the sheet title, hence drop(1).
        assertEquals(listOf("WAV", "MP3", "M4A"), sheetRows().drop(1).map { it.text })
        clickSheetItem("MP3")
        // The choice is stored in lower case under audio_format in the settings preferences, while
        // the label shows it in upper case.
        assertEquals("mp3", activity.getSharedPreferences("settings", 0).getString("audio_format", null))
        assertEquals("Format: MP3", activity.findViewById<TextView>(R.id.formatText).text)
    }

    @Test
    fun extractsTheAudioTrack() {
        // Called for its side effects: it creates audio_outputs and clears FileProvider's cached
        // roots before the activity builds any output path.
        audioOutputs()
        // commit rather than apply, so the mp3 choice is written before the activity reads it.
        App.appContext.getSharedPreferences("settings", 0).edit().putString("audio_format", "mp3").commit()
        val activity = start(video("clip.mp4")).get()
        val extract = activity.findViewById<View>(R.id.closeButton)
        extract.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progressBar).visibility)
        // A second click while loading must not replace the running task; the identity check
        // proves the same object is kept.
        val task = activity.viewModel.task
        extract.performClick()
        assertTrue(task === activity.viewModel.task)
        waitUntil { !activity.loading.get() }
        val output = File(activity.outputPath!!)
        assertTrue(output.name.matches(Regex("audio-\\d+\\.mp3")))
        // A .json details file sits next to the output and contains its name; HistoryTest reads
        // files of this kind.
        assertTrue(File(output.path + ".json").readText().contains(output.name))
        assertEquals(View.VISIBLE, extract.visibility)
        // On success, a sheet opens with a title and Play and Share rows, and the player activity
        // has already been started.
        assertEquals(listOf("Extraction complete", "Play", "Share"), sheetRows().map { it.text })
        assertEquals(AudioPlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        clickSheetItem("Share")
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        // ffprobe prints only the container duration, which must match the 2-second clip to within
        // 0.1 s.
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", output.path).start()
        assertEquals(2.0, probe.inputStream.bufferedReader().readText().trim().toDouble(), 0.1)
    }

    @Test
    fun namesTheOutputFromTheDisplayNameAndNumbersAClash() {
        val outputs = audioOutputs()
        // The clip is copied into audio_outputs so that FileProvider can serve it. The placeholder
        // named.wav takes the plain name, so the output must become named(1).wav.
        val file = video("named.mp4").copyTo(File(outputs, "named.mp4"))
        File(outputs, "named.wav").writeText("taken")
        val uri = FileProvider.getUriForFile(App.appContext, "fun.writecode.audioextractor.fileprovider", file)
        val controller = start(uri)
        controller.get().findViewById<View>(R.id.closeButton).performClick()
        // The arguments are captured before the recreate; index 2 holds the input reference that
        // the later checks compare.
        val arguments = controller.get().viewModel.task!!.session.arguments.toList()
        // A rotation while it runs keeps the extraction going
        val activity = controller.recreate().get()
        // The recreated activity sees its view model's status turn false for the task that started
        // before recreation.
        waitUntil { activity.viewModel.extractStatus.value == false }
        val output = File(outputs, "named(1).wav").path
        // The expected command overwrites, drops video and writes 16-bit PCM at 44100 Hz in 2
        // channels.
        assertEquals(listOf("-y", "-i", arguments[2], "-vn", "-acodec", "pcm_s16le", "-ar", "44100", "-ac", "2", output), arguments)
        // The input is passed as saf: followed by digits and the .mp4 extension, not as the
        // content URI itself.
        assertTrue(arguments[2].matches(Regex("saf:\\d+\\.mp4")))
        assertEquals(output, activity.outputPath)
    }

    /** Names each document "../../" and the Uri's last segment, which is a file in the cache. */
    class ParentNamedProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("../../" + uri.lastPathSegment)) }
        /**
         * Opens the cache file of that name read-only, whatever mode is asked for.
         */
        override fun openFile(uri: Uri, mode: String) = ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    @Test
    fun keepsTheOutputInAudioOutputsWhateverTheDisplayName() {
        video("parent.mp4")
        // Registers the provider under the authority parent.named for this test only.
        Robolectric.setupContentProvider(ParentNamedProvider::class.java, "parent.named")
        val activity = start(Uri.parse("content://parent.named/parent.mp4")).get()
        activity.findViewById<View>(R.id.closeButton).performClick()
        waitUntil { !activity.loading.get() }
        // Despite the ../../ prefix in the display name, the output must be
        // audio_outputs/parent.wav.
        assertEquals(File(audioOutputs(), "parent.wav").path, activity.outputPath)
    }

    @Test
    fun videoWithoutAudioFailsAndClearsLoading() {
        // A clip with no audio stream must end in the failure toast with loading cleared.
        val activity = start(video("silent.mp4", audio = false)).get()
        activity.findViewById<View>(R.id.closeButton).performClick()
        waitUntil { !activity.loading.get() }
        assertEquals("Failed to extract audio", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.loading.get())
    }
}
