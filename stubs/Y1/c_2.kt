// Stand-in for FFmpegKit's FFmpegSession: the arguments, the ffmpeg process while it runs, and the
// return code once it has ended.
package Y1

import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicLong

class c_2(val arguments: Array<String>, val completeCallback: FFmpegSessionCompleteCallback, val logTag: String) {
    val sessionId = ids.incrementAndGet()
    var h: Future<*>? = null
    var returnCode: com.arthenica.ffmpegkit.ReturnCode? = null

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
