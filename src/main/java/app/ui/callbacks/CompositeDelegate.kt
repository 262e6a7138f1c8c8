package app.ui.callbacks

import O.p
import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import com.google.android.material.behavior.SwipeDismissBehavior
import h.i
import i0.C_2
import i0.n_2
import java.io.IOException
import java.io.Serializable
import java.util.UUID
import l0.u_2
import m.v_2
import u0.j
import u0.k_2
import w1.G_2
import w1.H_2
import w1.g0_2

// Backs several small callbacks; each member casts the wrapped delegate to the type it serves
class CompositeDelegate(val delegate: Any?) : j, u1.c_2, g0_2, x0.c_2, p {

    constructor() : this(Q2.e_2(21))

    /**
     * Dismisses the view if the swipe behavior allows it, sliding it out and hiding it.
     *
     * @return true if the view was dismissed, false otherwise.
     */
    override fun a(view: View): Boolean {
        // Throws ClassCastException when the delegate is not a SwipeDismissBehavior.
        val behavior = delegate as SwipeDismissBehavior<*>
        if (behavior.w(view)) {
            val rtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            // Slide towards the end of the configured swipe direction (0 and 1 are the two horizontal directions)
            val direction = behavior.d
            // Direction 0 under RTL and direction 1 under LTR move the view left by its full
            // width; every other case moves it right.
            view.offsetLeftAndRight(if (direction == 0 && rtl || direction == 1 && !rtl) -view.width else view.width)
            view.alpha = 0f
            return true
        }
        return false
    }

    // Bottom edge of the parent's content area
    override fun b(): Int {
        val layoutManager = delegate as G_2
        return layoutManager.o - layoutManager.D()
    }

    override fun c(e: s0.e_2?) {
    }

    /**
     * Logs the profile installer result under its name and passes it on as the receiver's result code.
     * Errors are logged with the diagnostic as the exception.
     */
    override fun d(resultCode: Int, diagnostic: Serializable?) {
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
    override fun e(v: v_2): k_2 {
        val sdkInt = u_2.a_3
        // Below API 23 the adapter is always built on the synchronous path.
        if (sdkInt >= 23) {
            val asynchronous = if (sdkInt < 31) {
                // The delegate is cast to a context only for API 23 through 30, so it must be one
                // there. On API 29 without the feature, the synchronous path is used.
                val context: Context = delegate as i
                sdkInt >= 28 && context.packageManager.hasSystemFeature("com.amazon.hardware.tv_screen")
            } else {
                true
            }
            if (asynchronous) {
                val trackType = C_2.g((v.c as n_2).n)
                l0.k_2.q("DMCodecAdapterFactory",
                    "Creating an asynchronous MediaCodec adapter for track type " + u_2.v(trackType))
                return o0.b_2(trackType).e(v)
            }
        }
        return androidx.work.b_2(16).e(v)
    }

    // Top of the child including its decoration and margin
    override fun f(view: View): Int {
        val layoutParams = view.layoutParams as H_2
        return view.top - (view.layoutParams as H_2).b.top - layoutParams.topMargin
    }

    override fun g(index: Int): View? {
        return (delegate as G_2).u(index)
    }

    override fun h(): Int {
        return (delegate as G_2).G()
    }

    override fun i() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    // Bottom of the child including its decoration and margin
    override fun j(view: View): Int {
        val layoutParams = view.layoutParams as H_2
        return view.bottom + (view.layoutParams as H_2).b.bottom + layoutParams.bottomMargin
    }

    override fun k(): o0.a_2? {
        return null
    }

    override fun l(): s0.c_2? {
        return delegate as s0.c_2?
    }

    override fun m(): UUID {
        return i0.e_2.a
    }

    override fun n(): Int {
        return 1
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

    override fun p(e: s0.e_2?) {
    }

    override fun q(s: String?) : Boolean {
            return false
    }

}
