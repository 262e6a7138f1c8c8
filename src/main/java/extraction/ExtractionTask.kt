package extraction

import com.arthenica.ffmpegkit.FFmpegSession
import java.io.Closeable

/** Closing cancels the session if it is still running. */
class ExtractionTask(val session: FFmpegSession) : Closeable {
    override fun close() {
        session.cancel()
    }
}
