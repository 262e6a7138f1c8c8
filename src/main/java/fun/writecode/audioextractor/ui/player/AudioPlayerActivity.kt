package `fun`.writecode.audioextractor.ui.player

import `fun`.writecode.audioextractor.R
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.b_2
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.PlayerContentBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.MaterialToolbar
import databinding.HistoryFragmentBinding
import dialog.DialogOkListener
import dialogsheet.DialogSheet
import dialogsheet.MenuHost
import dialogsheet.MenuHostOwner
import format.TimeFormatter
import h.f_2
import h.i
import app.history.DeleteDialogListener
import i0.I
import i0.w_2
import java.io.File
import java.util.Timer
import kotlin.math.max
import kotlin.math.min
import l0.k_2
import l0.u_2
import app.playback.A_2
import app.playback.o_2
import player.PlaybackProgressTask
import player.PlayerButtonClickListener
import player.PlayerSeekBarListener
import util.FileUtils

class AudioPlayerActivity :
    i(),
    I,
    MenuHost {
    private lateinit var binding: HistoryFragmentBinding

    private lateinit var audioFilePath: String
    private var player: A_2? = null
    private var progressTimer: Timer? = null
    private var duration: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing path fails the activity at creation instead of later in onStart, where the
        // path is used to build the media item.
        audioFilePath =
            intent.getStringExtra("audio_file_path")
                ?: throw IllegalArgumentException("Audio file path is missing")

        // Inflated without a parent. The root must be a LinearLayout, or the cast below throws.
        val view = layoutInflater.inflate(R.layout.activity_audio_player, null, false)
        val contentView =
            b_2.r(view, R.id.content)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.content),
                )
        val adView =
            b_2.r(contentView, R.id.ad_view) as AdView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(R.id.ad_view),
                )
        // This lookup only checks that the view exists; the reference is not kept.
        b_2.r(contentView, R.id.cover_image) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.cover_image),
            )
        b_2.r(contentView, R.id.controls_layout) as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.controls_layout),
            )
        val timeText =
            b_2.r(contentView, R.id.time_text) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(R.id.time_text),
                )
        val rewindButton =
            b_2.r(contentView, R.id.rewind_button) as Button?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(R.id.rewind_button),
                )
        b_2.r(contentView, R.id.next_button) as ImageButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.next_button),
            )
        val playButton =
            b_2.r(contentView, R.id.play_button) as ImageButton?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(R.id.play_button),
                )
        b_2.r(contentView, R.id.previous_button) as ImageButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(R.id.previous_button),
            )
        val seekBar =
            b_2.r(contentView, R.id.seek_bar) as SeekBar?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(R.id.seek_bar),
                )
        val forwardButton =
            b_2.r(contentView, R.id.forward_button) as Button?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + contentView.resources.getResourceName(R.id.forward_button),
                )
        // The content root has to be a ConstraintLayout
        contentView as ConstraintLayout
        val playerContentBinding =
            PlayerContentBinding(adView, timeText, rewindButton, playButton, seekBar, forwardButton)
        val toolbar =
            b_2.r(view, R.id.toolbar) as MaterialToolbar?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar),
                )
        val rootLayout = view as LinearLayout
        binding = HistoryFragmentBinding(rootLayout, playerContentBinding, toolbar)
        setContentView(rootLayout)

        X(binding.second as MaterialToolbar)
        V()?.d0(true)

        V()?.e0()
        (binding.second as MaterialToolbar).setNavigationOnClickListener(
            PlayerButtonClickListener(this, 0),
        )
        V()?.apply {
            val audioFileName =
                intent.getStringExtra("audio_file_name")?.ifEmpty { null }
                    ?: getString(R.string.empty_audio_name)
            g0(audioFileName)
        }

        ((binding.first as PlayerContentBinding).playButton as ImageButton)
            .setOnClickListener(PlayerButtonClickListener(this, 1))

        ((binding.first as PlayerContentBinding).seekBar as SeekBar)
            .setOnSeekBarChangeListener(PlayerSeekBarListener(this))

        ((binding.first as PlayerContentBinding).rewindButton as Button).setOnClickListener(
            PlayerButtonClickListener(this, 2),
        )
        ((binding.first as PlayerContentBinding).forwardButton as Button).setOnClickListener(
            PlayerButtonClickListener(this, 3),
        )

        val adRequest = AdRequest.Builder().build()
        ((binding.first as PlayerContentBinding).adView as AdView).loadAd(adRequest)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.player_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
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
        // The delete entry opens the action sheet, and the result still comes from super.
        return super.onOptionsItemSelected(item)
    }

    /**
     * A fresh player is built on every start and released in onStop, so each visible period owns
     * exactly one player.
     */
    override fun onStart() {
        super.onStart()
        val builder = o_2(this)
        k_2.h(!builder.t)
        builder.t = true
        u_2.a_3
        val exoPlayer = A_2(builder)
        val mediaItem = w_2.a(Uri.fromFile(File(audioFilePath)))
        with(exoPlayer) {
            o(mediaItem)
            K()
            l.a(this@AudioPlayerActivity)
        }
        player = exoPlayer
    }

    override fun onStop() {
        super.onStop()
        player?.L()
        // Clearing the reference turns seekBy and updateProgress into no-ops until the next
        // onStart.
        player = null
    }

    override fun C(playbackState: Int) {
        if (playbackState == 3) {
            // Falls back to 0 if the player has already been released.
            duration = player?.B() ?: 0
            updateProgress()

            // A state-3 report can arrive more than once, so the old timer is cancelled first;
            // otherwise two progress tasks would run side by side.
            progressTimer?.cancel()
            progressTimer = Timer()
            // The first tick runs immediately (delay 0), then repeats every 1000 ms.
            progressTimer!!.schedule(
                PlaybackProgressTask(this),
                0,
                1000L,
            )

            val content = binding.first as PlayerContentBinding
            (content.seekBar as SeekBar).max = duration.toInt()
        }
    }

    override fun P(isPlaying: Boolean) {
        val imageResource =
            if (isPlaying) {
                R.drawable.ic_pause_animated
            } else {
                R.drawable.ic_play_animated
            }
        ((binding.first as PlayerContentBinding).playButton as ImageButton).setImageResource(imageResource)
    }

    /**
     * Example with duration 60000: position 5000 and offset -10000 give -5000, which clamps to 0.
     * Position 58000 and offset 10000 give 68000, which clamps to 60000. Before state 3 sets
     * duration, it is 0, so every seek lands at 0.
     */
    fun seekBy(offset: Int) {
        player?.let { player ->
            // Keep the target between the start and the known duration
            val pos =
                max(
                    0L,
                    min(player.w() + offset, duration),
                )
            player.k(5, pos)
        }
    }

    fun updateProgress() {
        // Progress updates can still arrive after destruction, and touching the views then is
        // skipped.
        if (isDestroyed) {
            return
        }

        player?.let { player ->
            if (player.i()) {
                ((binding.first as PlayerContentBinding).seekBar as SeekBar).progress = player.w().toInt()
            }

            val current = player.w()

            val currentFormatted = TimeFormatter.format(current)
            val durationFormatted = TimeFormatter.format(duration)

            ((binding.first as PlayerContentBinding).timeText as TextView).text =
                "$currentFormatted / $durationFormatted"
        }
    }

    override fun onMenuClosed(menuHost: MenuHostOwner) {}

    override fun onPrepareMenu(menuHost: MenuHostOwner) {}

    override fun onMenuItemSelected(
        menuHost: MenuHostOwner,
        item: MenuItem,
    ) {
        when (item.itemId) {
            // Shares the same path that was passed in through the intent.
            R.id.player_menu_share -> FileUtils.shareFile(this, audioFilePath)
            R.id.player_menu_delete -> {
                val deleteAction = DeleteDialogListener(this, 1)
                val builder = f_2(this).setTitle(getString(R.string.delete_dialog_title))
                val message = getString(R.string.delete_dialog_message)
                // Sets the dialog message
                builder.a.f = message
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
