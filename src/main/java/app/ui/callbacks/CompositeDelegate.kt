package app.ui.callbacks

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Util
import androidx.media3.decoder.CryptoConfig
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.SynchronousMediaCodecAdapter
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.behavior.SwipeDismissBehavior
import java.io.IOException
import java.io.Serializable
import java.util.UUID

// Backs several small callbacks; each member casts the wrapped delegate to the type it serves
class CompositeDelegate(val delegate: Any?) : MediaCodecAdapter.Factory {

    constructor() : this(EmptyCryptoConfig())

    /**
     * Dismisses the view if the swipe behavior allows it, sliding it out and hiding it.
     *
     * @return true if the view was dismissed, false otherwise.
     */
    fun dismissView(view: View): Boolean {
        // Throws ClassCastException when the delegate is not a SwipeDismissBehavior.
        val behavior = delegate as SwipeDismissBehavior<*>
        if (behavior.canSwipeDismissView(view)) {
            val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            // Slide towards the end of the configured swipe direction (0 and 1 are the two horizontal directions)
            val direction = SwipeDismissBehavior::class.java.getDeclaredField("swipeDirection").apply { isAccessible = true }.getInt(behavior)
            // Direction 0 under RTL and direction 1 under LTR move the view left by its full
            // width; every other case moves it right.
            view.offsetLeftAndRight(if (direction == 0 && rtl || direction == 1 && !rtl) -view.width else view.width)
            view.alpha = 0f
            return true
        }
        return false
    }

    // Bottom edge of the parent's content area
    fun getParentEnd(): Int {
        val layoutManager = delegate as RecyclerView.LayoutManager
        return layoutManager.height - layoutManager.paddingBottom
    }

    fun acquire(eventDispatcher: DrmSessionEventListener.EventDispatcher?) {
    }

    /**
     * Logs the profile installer result under its name and passes it on as the receiver's result code.
     * Errors are logged with the diagnostic as the exception.
     */
    fun onResultReceived(resultCode: Int, diagnostic: Serializable?) {
        val msg =
            when (resultCode ) {
                 ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
                ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
                ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
                ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
                ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
                ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
                ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                else -> ""
            }
        // Only the three failure codes are logged as errors, and for them the diagnostic must be a
        // Throwable or null. Unknown codes log an empty message.
        if (resultCode != ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND &&
            resultCode != ProfileInstaller.RESULT_IO_EXCEPTION &&
            resultCode != ProfileInstaller.RESULT_PARSE_EXCEPTION
        ) {
            Log.d("ProfileInstaller", msg)
        } else {
            Log.e("ProfileInstaller", msg, diagnostic as Throwable?)
        }
            (delegate as ProfileInstallReceiver).setResultCode(resultCode)
    }

    // Uses an asynchronous codec adapter from API 31, or from API 28 on Amazon TV devices
    @Throws(IOException::class)
    override fun createAdapter(configuration: MediaCodecAdapter.Configuration): MediaCodecAdapter {
        val sdkInt = Util.SDK_INT
        // Below API 23 the adapter is always built on the synchronous path.
        if (sdkInt >= 23) {
            val asynchronous = if (sdkInt < 31) {
                // The delegate is cast to a context only for API 23 through 30, so it must be one
                // there. On API 29 without the feature, the synchronous path is used.
                val context: Context = delegate as AppCompatActivity
                sdkInt >= 28 && context.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen")
            } else {
                true
            }
            if (asynchronous) {
                val trackType = MimeTypes.getTrackType(configuration.format.sampleMimeType)
                androidx.media3.common.util.Log.i("DMCodecAdapterFactory",
                    "Creating an asynchronous MediaCodec adapter for track type " + Util.getTrackTypeString(trackType))
                return DefaultMediaCodecAdapterFactory().forceEnableAsynchronous().createAdapter(configuration)
            }
        }
        return SynchronousMediaCodecAdapter.Factory().createAdapter(configuration)
    }

    // Top of the child including its decoration and margin
    fun getChildStart(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        return view.top - (delegate as RecyclerView.LayoutManager).getTopDecorationHeight(view) - layoutParams.topMargin
    }

    fun getChildAt(index: Int): View? {
        return (delegate as RecyclerView.LayoutManager).getChildAt(index)
    }

    fun getParentStart(): Int {
        return (delegate as RecyclerView.LayoutManager).paddingTop
    }

    fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    // Bottom of the child including its decoration and margin
    fun getChildEnd(view: View): Int {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        return view.bottom + (delegate as RecyclerView.LayoutManager).getBottomDecorationHeight(view) + layoutParams.bottomMargin
    }

    fun getError(): DrmSession.DrmSessionException? {
        return null
    }

    fun getCryptoConfig(): CryptoConfig? {
        return delegate as CryptoConfig?
    }

    fun getSchemeUuid(): UUID {
        return C.UUID_NIL
    }

    fun getState(): Int {
        return DrmSession.STATE_ERROR
    }

    // Keeps the extraction visible for at least 1.5 s, then reports it as finished
    @Throws(InterruptedException::class)
    fun onExtractionComplete(sessionId: String) {
        val viewModel = delegate as ExtractorViewModel
        val elapsed = SystemClock.elapsedRealtime() - viewModel.startTime
        // If 400 ms have elapsed, the thread sleeps 1100 ms. This blocks the calling thread, and
        // postValue is used so it can run off the main thread.
        if (elapsed < 1500L) {
            Thread.sleep(1500L - elapsed)
        }
        viewModel.progress.postValue(100)
        // The state changes only after progress reaches 100.
        viewModel.state.postValue(1)
    }

    fun release(eventDispatcher: DrmSessionEventListener.EventDispatcher?) {
    }

    fun requiresSecureDecoder(mimeType: String?) : Boolean {
            return false
    }

}
