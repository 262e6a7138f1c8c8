/*
 * Checks the history list on the main screen. Before each test, three outputs are seeded into
 * audio_outputs: two with JSON details and one whose details file is not JSON. The setup waits
 * until all three rows exist. Helpers read a row's name and date texts by its child index. The
 * tests cover ordering and display, opening the player, the row menu sheet, sharing through
 * FileProvider, and delete with its confirmation.
 */
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import `fun`.writecode.audioextractor.R
import `fun`.writecode.audioextractor.ui.MainActivity
import `fun`.writecode.audioextractor.ui.player.AudioPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private lateinit var outputs: File
    private lateinit var activity: MainActivity
    private lateinit var list: RecyclerView

    @Before
    fun startWithThreeExtractions() {
        outputs = audioOutputs()
        listOf("old.wav", "new.wav", "plain.wav").forEach { File(outputs, it).writeText("audio") }
        // Timestamps are in milliseconds, so 2000000 is newer than 1000 and New one is listed
        // first. plain.wav has no readable details, so the list shows its file name, and it comes
        // last.
        File(outputs, "old.wav.json").writeText("""{"name":"Old one","timestamp":1000}""")
        File(outputs, "new.wav.json").writeText("""{"name":"New one","timestamp":2000000}""")
        File(outputs, "plain.wav.json").writeText("not json")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        list = activity.findViewById(R.id.recycler_view)
        // Polled, because the rows may not be there when setup returns.
        waitUntil { list.childCount == 3 }
    }

    private fun row(index: Int) = list.getChildAt(index)

    private fun texts(row: View) = listOf(R.id.name, R.id.datetime).map { row.findViewById<TextView>(it).text.toString() }

    @Test
    fun listsExtractionsNewestFirstWithTheirDetails() {
        assertEquals(listOf("New one", "Old one", "plain.wav"), (0..2).map { texts(row(it))[0] })
        // The date column shows the timestamp as yyyy-MM-dd HH:mm:ss in the default time zone.
        assertEquals(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", 2000000L).toString(), texts(row(0))[1])
    }

    @Test
    fun rowOpensThePlayerAndItsMenuViewOpensTheSheet() {
        row(0).performClick()
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(AudioPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(File(outputs, "new.wav").path, player.getStringExtra("audio_file_path"))
        // The item view inside a row opens the menu sheet rather than the player.
        row(1).findViewById<View>(R.id.item).performClick()
        assertEquals(listOf("Share", "Delete"), sheetRows().drop(1).map { it.text })
    }

    @Test
    fun shareSendsTheFilesContentUri() {
        row(1).findViewById<View>(R.id.item).performClick()
        clickSheetItem("Share")
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content://fun.writecode.audioextractor.fileprovider/audio_outputs/old.wav", stream.toString())
        // Reading the URI back through the content resolver shows FileProvider maps it to old.wav
        // and its "audio" content.
        assertEquals("audio", activity.contentResolver.openInputStream(stream)!!.reader().readText())
    }

    @Test
    fun deleteAsksFirstThenRemovesTheFileItsDetailsAndTheRow() {
        row(0).findViewById<View>(R.id.item).performClick()
        clickSheetItem("Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // The condition is already true, so this idles the main looper once, letting work queued
        // by the cancel run before the checks.
        waitUntil { true }
        assertTrue(File(outputs, "new.wav").exists())
        // Cancel must keep the file and all three rows.
        assertEquals(3, list.adapter!!.itemCount)
        row(0).findViewById<View>(R.id.item).performClick()
        clickSheetItem("Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming must remove new.wav and its .json details. The list then drops to two rows,
        // with Old one on top.
        waitUntil { list.adapter!!.itemCount == 2 }
        assertFalse(File(outputs, "new.wav").exists())
        assertFalse(File(outputs, "new.wav.json").exists())
        assertEquals("Old one", texts(row(0))[0])
    }
}
