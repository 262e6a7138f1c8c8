// Stand-in for FFmpegKit (native Android FFmpeg), which is not on Maven Central: the configuration
// members that the app calls. Sessions run Debian's ffmpeg program (see c3.c_2).
package com.arthenica.ffmpegkit

import Y1.b_2
import Y1.c_2
import android.util.SparseArray
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object FFmpegKitConfig {
    /** Ids for `saf:` inputs. */
    val a = AtomicInteger(1)

    /** The `saf:` inputs by id. */
    val h = SparseArray<b_2>()

    /** Runs the sessions. */
    val g: ExecutorService = Executors.newCachedThreadPool()

    /** The log tag under which sessions log ffmpeg's output. */
    const val j = "ffmpeg-kit"
}

fun interface FFmpegSessionCompleteCallback {
    fun apply(session: c_2)
}

class ReturnCode(val value: Int) {
    companion object {
        const val CANCEL = 255

        fun isSuccess(returnCode: ReturnCode?) = returnCode?.value == 0
    }
}
