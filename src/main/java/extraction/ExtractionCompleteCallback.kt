package extraction

import app.ui.callbacks.CompositeDelegate
import app.ui.callbacks.ExtractorViewModel
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import model.HistoryDetails
import model.HistoryStore
import java.io.File

/**
 * The extraction's complete callback. On success it writes the details that the history reads
 * beside the output and hands the output path on; either way loading clears.
 */
class ExtractionCompleteCallback(val callback: CompositeDelegate, val outputPath: String) : FFmpegSessionCompleteCallback {
    override fun apply(session: FFmpegSession) {
        val viewModel = callback.delegate as ExtractorViewModel
        if (ReturnCode.isSuccess(session.returnCode)) {
            callback.onExtractionComplete(session.sessionId.toString())
            val details = HistoryDetails(File(outputPath).name, System.currentTimeMillis())
            File("$outputPath.json").writeText(HistoryStore.gson.value.toJson(details))
            viewModel.extractResult.postValue(outputPath)
        } else {
            viewModel.extractError.postValue(session.returnCode)
        }
        viewModel.extractStatus.postValue(false)
    }
}
