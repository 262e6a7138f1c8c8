package extraction

import Y1.c_2
import java.io.Closeable

/** Closing cancels the session if it is still running. */
class ExtractionTask(val session: c_2) : Closeable {
    override fun close() {
        session.cancel()
    }
}
