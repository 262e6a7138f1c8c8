package app.ui.callbacks

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import extraction.ExtractionTask
import `fun`.writecode.audioextractor.ui.extractor.ExtractorActivity

class ExtractorViewModel : ViewModel() {
    /** The output path of each finished extraction. */
    val extractResult = MutableLiveData<String>()

    /** The return code of each failed extraction. */
    val extractError = MutableLiveData<Any?>()

    /** Loading: false once an extraction has ended either way. */
    val extractStatus = MutableLiveData<Boolean>()
    val progress = MutableLiveData<Int>()
    val state = MutableLiveData<Int>()
    var startTime = 0L
    var task: ExtractionTask? = null

    /** Runs the extraction that ExtractClickListener spells out, which reads the uri and format again. */
    fun extractAudio(activity: ExtractorActivity, uri: Uri, format: String) {
        ExtractClickListener(activity, 0).onClick(null)
    }
}
