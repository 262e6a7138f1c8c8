package com.google.firebase.crashlytics.internal.concurrency

import Y1.c_2
import android.net.Uri
import app.ui.callbacks.CompositeDelegate
import app.ui.callbacks.ExtractorViewModel
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback
import com.arthenica.ffmpegkit.ReturnCode
import model.HistoryDetails
import model.HistoryStore
import java.io.File

/**
 * The extraction's complete callback. On success it writes the details that the history reads
 * beside the output and hands the output path on; either way loading clears.
 */
class a_2(val callback: CompositeDelegate, val outputPath: String, val uri: Uri, kind: Int) : FFmpegSessionCompleteCallback {
    override fun apply(session: c_2) {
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
