// Stand-in for FFmpegKit's FFmpegSession: the arguments, the ffmpeg process while it runs, and the
// return code once it has ended.
package com.arthenica.ffmpegkit

import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicLong

class FFmpegSession(val arguments: Array<String>, val completeCallback: FFmpegSessionCompleteCallback, val logTag: String) {
    val sessionId = ids.incrementAndGet()
    var future: Future<*>? = null
    var returnCode: ReturnCode? = null

    @Volatile var process: Process? = null

    @Volatile var cancelled = false

    /** Stops the ffmpeg process, or keeps it from starting. */
    fun cancel() {
        cancelled = true
        process?.destroy()
    }

    companion object {
        private val ids = AtomicLong()
    }
}
