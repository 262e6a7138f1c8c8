/*
 * Plays a video passed in by URI and lets the user extract its audio in a chosen format. onCreate
 * reads the required URI extra, wires the controls to ExtractorViewModel and observes its result,
 * error and status streams. onStart and onStop create and release an ExoPlayer for the visible
 * part of the lifecycle. The chosen format is stored in Settings.preferences under "audio_format",
 * falls back to "wav", and is read again on each extraction tap. A loading flag set from the
 * status stream ignores new extraction taps while it is true, and the DialogSheet menu callbacks
 * change the format or hand outputPath to FileUtils.
 */
package `fun`.writecode.audioextractor.ui.extractor

import `fun`.writecode.audioextractor.R
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.google.android.gms.ads.AdRequest
import databinding.ActivityExtractorBinding
import dialogsheet.MenuHost
import dialogsheet.DialogSheet
import app.ui.callbacks.CallbackObserver
import app.ui.callbacks.ExtractResultHandler
import app.ui.callbacks.ExtractorViewModel
import java.util.concurrent.atomic.AtomicBoolean
import settings.Settings
import util.FileUtils

class ExtractorActivity :
    AppCompatActivity(),
    MenuHost {
    /**
     * Built in onStart and released then nulled in onStop, so it is non-null only while the
     * activity is started.
     */
    var player: ExoPlayer? = null
    lateinit var videoUri: Uri
    lateinit var binding: ActivityExtractorBinding
    lateinit var viewModel: ExtractorViewModel
    var outputPath: String? = null
    /**
     * Mirrors the latest extractStatus value through setLoading, and the closeButton handler
     * checks it to ignore taps while that value is true.
     */
    val loading = AtomicBoolean(false)

    companion object {
        const val DEFAULT_FLAG = 0
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }

        // Taken from ViewModelProvider, so the instance survives configuration changes, which
        // onDestroy relies on.
        viewModel = ViewModelProvider(this, ExtractorViewModelFactory.create())[ExtractorViewModel::class.java]
        binding = ActivityExtractorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pad the root view by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.extractorShell)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // A missing extra throws, so the activity cannot start without a video URI. API 33 and up
        // use the typed getParcelableExtra, and older versions use the deprecated untyped call.
        videoUri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("extra_video_uri", Uri::class.java)
                    ?: throw IllegalArgumentException("Video URI is missing")
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("extra_video_uri") ?: throw IllegalArgumentException("Video URI is missing")
            }

        binding.controls.closeButton.setOnClickListener {
            if (loading.get()) return@setOnClickListener
            // Read at tap time instead of reusing audioFormat below, so a format picked from the
            // sheet later still applies.
            val format = Settings.preferences.getString("audio_format", "wav") ?: "wav"
            viewModel.extractAudio(this, videoUri, format)
        }

        binding.controls.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        val audioFormat = Settings.preferences.getString("audio_format", "wav") ?: "wav"
        binding.controls.formatText.text = getString(R.string.format_label, audioFormat.uppercase())
        binding.controls.formatLayout.setOnClickListener {
            DialogSheet(this, R.menu.audio_formats, this).show()
        }

        // On success the result goes to the handler first and is then opened with
        // FileUtils.openAudioFile.
        viewModel.extractResult.observe(this) {
            ExtractResultHandler(this, 1)(it)
            FileUtils.openAudioFile(this, it)
        }

        viewModel.extractError.observe(this, CallbackObserver(ExtractResultHandler(this, 0)))

        viewModel.extractStatus.observe(this) {
            setLoading(it)
        }

        binding.adView.loadAd(AdRequest.Builder().build())
    }

    override fun onDestroy() {
        super.onDestroy()
        // A rotation keeps the view model, and with it the running extraction
        if (!isChangingConfigurations) viewModel.task?.close()
    }

    override fun onStart() {
        super.onStart()
        // A new player is built on every start because onStop releases the old one, and
        // playWhenReady starts playback once preparation finishes.
        player =
            ExoPlayer.Builder(this).build().apply {
                binding.playerView.player = this
                setMediaItem(MediaItem.fromUri(videoUri))
                prepare()
                playWhenReady = true
            }
    }

    override fun onStop() {
        super.onStop()
        player?.release()
        player = null
    }

    /**
     * The progress bar and closeButton always have opposite visibility, so only one shows.
     * INVISIBLE keeps their layout space, so the controls do not shift.
     */
    fun setLoading(b: Boolean) {
        loading.set(b)
        binding.controls.progressBar.visibility = if (b) View.VISIBLE else View.INVISIBLE
        binding.controls.closeButton.visibility = if (!b) View.VISIBLE else View.INVISIBLE
    }

    fun setAudioFormat(format: String) {
        // apply() writes asynchronously, but the in-memory preference updates at once, so the next
        // extraction tap sees the new format.
        Settings.preferences.edit().putString("audio_format", format).apply()
        binding.controls.formatText.text = getString(R.string.format_label, format.uppercase())
    }

    override fun onPrepareMenu(sheet: DialogSheet?) {}

    override fun onMenuClosed(sheet: DialogSheet?) {}

    override fun onMenuItemSelected(
        sheet: DialogSheet?,
        item: MenuItem,
    ) {
        // Any item id not listed here is ignored.
        when (item.itemId) {
            R.id.menu_wav -> setAudioFormat("wav")
            R.id.menu_mp3 -> setAudioFormat("mp3")
            R.id.menu_m4a -> setAudioFormat("m4a")
            // outputPath is passed as it stands, including when it is null.
            R.id.menu_play_audio -> FileUtils.openAudioFile(this, outputPath)
            R.id.menu_share_audio -> FileUtils.shareFile(this, outputPath)
        }
    }
}
