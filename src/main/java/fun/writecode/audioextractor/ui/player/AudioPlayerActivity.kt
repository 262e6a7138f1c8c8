/*
 * Plays one audio file whose path comes from the launching intent, with a seek bar, elapsed and
 * total time text, play, rewind and forward buttons, a toolbar menu and a banner ad. onCreate
 * builds the view binding by hand and attaches listener objects, each button with its own code.
 * onStart creates a fresh ExoPlayer for the file and onStop releases it, so player is non-null
 * only between those two calls. When the player reports ready, onPlaybackStateChanged stores the
 * duration, sizes the seek bar and starts a once-a-second timer. seekBy and updateProgress are
 * public and do nothing while player is null.
 */
package `fun`.writecode.audioextractor.ui.player

import `fun`.writecode.audioextractor.R
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.viewbinding.ViewBindings
import bindings.PlayerContentBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.MaterialToolbar
import databinding.ActivityAudioPlayerBinding
import dialog.DialogOkListener
import dialogsheet.DialogSheet
import dialogsheet.MenuHost
import format.TimeFormatter
import app.history.DeleteDialogListener
import java.io.File
import java.util.Timer
import kotlin.math.max
import kotlin.math.min
import player.PlaybackProgressTask
import player.PlayerButtonClickListener
import player.PlayerSeekBarListener
import util.FileUtils

class AudioPlayerActivity :
    AppCompatActivity(),
    Player.Listener,
    MenuHost {
    private lateinit var binding: ActivityAudioPlayerBinding

    /**
     * Set in onCreate from the intent; onCreate throws before any other use if the extra is
     * missing.
     */
    private lateinit var audioFilePath: String
    /**
     * Exposed as a plain field to outside callers; null before onStart and after onStop.
     */
    @JvmField var player: ExoPlayer? = null
    private var progressTimer: Timer? = null
    /**
     * Milliseconds; 0 until the first ready report, and kept from the previous player across
     * onStop until the next ready report replaces it.
     */
    private var duration: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a missing extra is rejected; an empty string passes and becomes the file path.
        audioFilePath =
            intent.getStringExtra("audio_file_path")
                ?: throw IllegalArgumentException("Audio file path is missing")

        val view = layoutInflater.inflate(R.layout.activity_audio_player, null, false)
        val contentView =
            ViewBindings.findChildViewById<View>(view, R.id.content)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.content),
                )
        val adView =
            ViewBindings.findChildViewById<View>(contentView, R.id.ad_view) as AdView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(R.id.ad_view),
                )
        // These four views are looked up only to check they exist; the results are discarded, but
        // a missing one still stops onCreate.
        ViewBindings.findChildViewById<View>(contentView, R.id.cover_image) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.cover_image),
            )
        ViewBindings.findChildViewById<View>(contentView, R.id.controls_layout) as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.controls_layout),
            )
        val timeText =
            ViewBindings.findChildViewById<View>(contentView, R.id.time_text) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(R.id.time_text),
                )
        val rewindButton =
            ViewBindings.findChildViewById<View>(contentView, R.id.rewind_button) as Button?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(R.id.rewind_button),
                )
        ViewBindings.findChildViewById<View>(contentView, R.id.next_button) as ImageButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.next_button),
            )
        val playButton =
            ViewBindings.findChildViewById<View>(contentView, R.id.play_button) as ImageButton?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(R.id.play_button),
                )
        ViewBindings.findChildViewById<View>(contentView, R.id.previous_button) as ImageButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.previous_button),
            )
        val seekBar =
            ViewBindings.findChildViewById<View>(contentView, R.id.seek_bar) as SeekBar?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(R.id.seek_bar),
                )
        val forwardButton =
            ViewBindings.findChildViewById<View>(contentView, R.id.forward_button) as Button?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(R.id.forward_button),
                )
        // The content root has to be a ConstraintLayout
        contentView as ConstraintLayout
        // The binding keeps only the six content views that the rest of this class touches.
        val playerContentBinding =
            PlayerContentBinding(adView, timeText, rewindButton, playButton, seekBar, forwardButton)
        val toolbar =
            ViewBindings.findChildViewById<View>(view, R.id.toolbar) as MaterialToolbar?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar),
                )
        // The layout root must be a LinearLayout, otherwise this cast throws.
        val rootLayout = view as LinearLayout
        binding = ActivityAudioPlayerBinding(rootLayout, playerContentBinding, toolbar)
        setContentView(rootLayout)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Codes per view: toolbar navigation 0, play 1, forward 2, rewind 3.
        binding.toolbar.setNavigationOnClickListener(
            PlayerButtonClickListener(this, 0),
        )
        supportActionBar?.apply {
            // A missing or empty name falls back to the resource string: "" becomes null through
            // ifEmpty, then the elvis picks the fallback.
            val audioFileName =
                intent.getStringExtra("audio_file_name")?.ifEmpty { null }
                    ?: getString(R.string.empty_audio_name)
            setTitle(audioFileName)
        }

        binding.content.playButton
            .setOnClickListener(PlayerButtonClickListener(this, 1))

        binding.content.seekBar
            .setOnSeekBarChangeListener(PlayerSeekBarListener(this))

        binding.content.rewindButton.setOnClickListener(
            PlayerButtonClickListener(this, 3),
        )
        binding.content.forwardButton.setOnClickListener(
            PlayerButtonClickListener(this, 2),
        )

        // The ad is requested once per onCreate, not on each start.
        val adRequest = AdRequest.Builder().build()
        binding.content.adView.loadAd(adRequest)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.player_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only history_delete is handled; the sheet gets this activity as its MenuHost, so its
            // picks return to onMenuItemSelected below.
            R.id.history_delete -> {
                val menuSheetFragment =
                    DialogSheet(
                        this,
                        R.menu.audio_actions,
                        getString(R.string.delete_tooltip),
                        this,
                    )
                menuSheetFragment.show(supportFragmentManager)
            }
        }
        // The super result is returned even after handling, so other items such as home still
        // reach default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // A new player per start, because onStop releases and drops the old one.
        val exoPlayer = ExoPlayer.Builder(this).build()
        val mediaItem = MediaItem.fromUri(Uri.fromFile(File(audioFilePath)))
        with(exoPlayer) {
            setMediaItem(mediaItem)
            prepare()
            // Added after prepare, which reports its state changes later on the main thread, so
            // the ready report still arrives here.
            addListener(this@AudioPlayerActivity)
        }
        player = exoPlayer
    }

    override fun onStop() {
        super.onStop()
        // The next onStart's player schedules a new timer once it is ready
        progressTimer?.cancel()
        // After release and nulling, seekBy and updateProgress stop doing anything until the next
        // onStart.
        player?.release()
        player = null
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            // Falls back to 0 if the player has already been dropped.
            duration = player?.duration ?: 0
            // Shows the time right away instead of waiting for the first timer tick.
            updateProgress()

            // A ready report can arrive more than once, so the old timer is cancelled first;
            // otherwise two progress tasks would run side by side.
            progressTimer?.cancel()
            progressTimer = Timer()
            // No initial delay and a 1000 ms period, so the task runs once at once and then every
            // second on the timer thread.
            progressTimer!!.schedule(
                PlaybackProgressTask(this),
                0,
                1000L,
            )

            // Seek bar units are milliseconds: a 60000 ms file gives max 60000, matching the
            // currentPosition values written in updateProgress.
            binding.content.seekBar.max = duration.toInt()
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val imageResource =
            if (isPlaying) {
                // Playing shows the pause icon, paused shows play.
                R.drawable.ic_pause_animated
            } else {
                R.drawable.ic_play_animated
            }
        binding.content.playButton.setImageResource(imageResource)
    }

    /**
     * Example with duration 60000: position 5000 and offset -10000 give -5000, which clamps to 0.
     * Position 58000 and offset 10000 give 68000, which clamps to 60000. Before the ready state sets
     * duration, it is 0, so every seek lands at 0.
     */
    fun seekBy(offset: Int) {
        // No seek while no player exists, e.g. after onStop.
        player?.let { player ->
            // Keep the target between the start and the known duration
            val pos =
                max(
                    0L,
                    min(player.currentPosition + offset, duration),
                )
            player.seekTo(pos)
        }
    }

    fun updateProgress() {
        // Calls can still arrive after the activity is destroyed, e.g. from the timer, and must
        // not touch the views then.
        if (isDestroyed) {
            return
        }

        player?.let { player ->
            if (player.isPlaying) {
                binding.content.seekBar.progress = player.currentPosition.toInt()
            }

            val current = player.currentPosition

            val currentFormatted = TimeFormatter.format(current)
            val durationFormatted = TimeFormatter.format(duration)

            // Shows current and total, e.g. position 5000 of 60000, each formatted by
            // TimeFormatter.
            binding.content.timeText.text =
                "$currentFormatted / $durationFormatted"
        }
    }

    /**
     * Closing or preparing the sheet needs no work here.
     */
    override fun onMenuClosed(sheet: DialogSheet) {}

    override fun onPrepareMenu(sheet: DialogSheet) {}

    override fun onMenuItemSelected(
        sheet: DialogSheet,
        item: MenuItem,
    ) {
        when (item.itemId) {
            // Shares the path from the intent directly; nothing has to be selected on this screen.
            R.id.player_menu_share -> FileUtils.shareFile(this, audioFilePath)
            R.id.player_menu_delete -> {
                // Code 1 here, while the history screen passes 0 for the same action.
                val deleteAction = DeleteDialogListener(this, 1)
                val builder = AlertDialog.Builder(this).setTitle(getString(R.string.delete_dialog_title))
                val message = getString(R.string.delete_dialog_message)
                // Sets the dialog message
                builder.setMessage(message)
                builder
                    .setPositiveButton(android.R.string.ok, DialogOkListener(deleteAction))
                    .setNegativeButton(android.R.string.no, null)
                    .create()
                    .show()
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
