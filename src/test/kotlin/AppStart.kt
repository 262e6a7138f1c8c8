/*
 * Launches one screen under Robolectric and lets queued main-thread work run. It then renders the
 * window's decor view to a PNG and prints the visible texts. System properties choose the screen
 * and its input file.
 */
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import `fun`.writecode.audioextractor.ui.MainActivity
import `fun`.writecode.audioextractor.ui.extractor.ExtractorActivity
import `fun`.writecode.audioextractor.ui.player.AudioPlayerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric, its host here, as Android would: the launcher activity, or with
 * -Dscreen=extractor (-Dfile=VIDEO) or -Dscreen=player (-Dfile=AUDIO); -Doutputs=DIR first copies
 * DIR's files into the app's audio_outputs. Writes the screen to -Dpng (screen.png) and prints the
 * texts on it. Run with `mvn test -Dtest=AppStart ...`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class AppStart {
    @Test
    fun start() {
        // The copy happens before the activity is built, so the screen finds the outputs on its
        // first load.
        System.getProperty("outputs")?.let { File(it).copyRecursively(File(RuntimeEnvironment.getApplication().filesDir, "audio_outputs")) }
        // Without -Dfile this is null, and the player branch then throws at file!!.
        val file = System.getProperty("file")?.let { File(it).absoluteFile }
        val controller =
            when (System.getProperty("screen", "main")) {
                "extractor" -> Robolectric.buildActivity(ExtractorActivity::class.java, Intent().putExtra("extra_video_uri", Uri.fromFile(file)))
                "player" -> Robolectric.buildActivity(AudioPlayerActivity::class.java, Intent().putExtra("audio_file_path", file!!.path).putExtra("audio_file_name", file.name))
                else -> Robolectric.buildActivity(MainActivity::class.java)
            }
        // setup takes the activity through create, start, resume and visible, so the decor view is
        // attached and laid out.
        val root = controller.setup().get().window.decorView
        // Twenty rounds of idling the main looper, each with a 100 ms sleep, give background work
        // about two seconds to post its results back.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        // The bitmap takes the laid-out size that @Config sets. At xhdpi each dp is two pixels, so
        // 411dp becomes 822 pixels wide.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("png", "screen.png")).absoluteFile
        // PNG is lossless, so the quality of 100 has no effect.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to $png; texts on it:")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        // A hidden view skips its whole subtree. Texts print depth first, in child order.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
