// Stand-in for FFmpegKit (native Android FFmpeg), which is not on Maven Central: the configuration
// members that the app calls. Sessions run Debian's ffmpeg program (see AsyncFFmpegExecuteTask).
package com.arthenica.ffmpegkit

import android.util.SparseArray
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object FFmpegKitConfig {
    /** Ids for `saf:` inputs. */
    val safIds = AtomicInteger(1)

    /** The `saf:` inputs by id. */
    val safInputs = SparseArray<SafInput>()

    /** Runs the sessions. */
    val asyncExecutor: ExecutorService = Executors.newCachedThreadPool()

    /** The log tag under which sessions log ffmpeg's output. */
    const val logTag = "ffmpeg-kit"
}

fun interface FFmpegSessionCompleteCallback {
    fun apply(session: FFmpegSession)
}

class ReturnCode(val value: Int) {
    companion object {
        const val CANCEL = 255

        fun isSuccess(returnCode: ReturnCode?) = returnCode?.value == 0
    }
}
