/*
 * Handles the extractor screen's buttons, and for id 0 turns the chosen video URI into an FFmpeg
 * audio extraction. The source is registered as a SAF input and referred to by a "saf:" path, and
 * an unused output file is picked under audio_outputs. The format's option string is split into
 * arguments, and an FFmpegSession is submitted asynchronously with an ExtractionCompleteCallback
 * that holds a CompositeDelegate over the view model.
 */
package app.ui.callbacks

import android.os.SystemClock
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import com.arthenica.ffmpegkit.AsyncFFmpegExecuteTask
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegSession
import com.arthenica.ffmpegkit.SafInput
import dialogsheet.DialogSheet
import extraction.ExtractionCompleteCallback
import extraction.ExtractionTask
import `fun`.writecode.audioextractor.App
import `fun`.writecode.audioextractor.R
import `fun`.writecode.audioextractor.ui.extractor.ExtractorActivity
import settings.Settings
import toast.Toasts
import java.io.File
import java.util.StringTokenizer

/**
 * The id selects the action: 0 starts an extraction, 1 goes back, and any other value
 * opens the share dialog.
 */
class ExtractClickListener(val activity: ExtractorActivity, val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                // The loading flag blocks a second extraction while one runs; setLoading(true)
                // happens before any work, and an unsupported format or a failed name query later
                // throws out of onClick.
                if (!activity.loading.get()) {
                    activity.player?.pause()
                    activity.setLoading(true)
                    val viewModel = activity.viewModel
                    val uri = activity.videoUri

                    // CompositeDelegate.onExtractionComplete measures from this moment and sleeps
                    // until 1500 ms have passed, so it must be set before the session is
                    // submitted.
                    viewModel.startTime = SystemClock.elapsedRealtime()
                    val callback = CompositeDelegate(viewModel)
                    val ctx = App.appContext
                    val displayName = try {
                        // Reads the display name for the SAF path; with no row the name is
                        // "unknown", and any failure is logged and rethrown.
                        ctx.contentResolver.query(uri, null, null, null, null).use { cursor ->
                            if (cursor != null && cursor.moveToFirst()) cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)) else "unknown"
                        }
                    } catch (t: Throwable) {
                        Log.e("ffmpeg-kit", "Failed to get ${OpenableColumns.DISPLAY_NAME} column for $uri." + Log.getStackTraceString(t))
                        throw t
                    }
                    // A new id from the shared counter keys the SafInput, so each registration
                    // gets its own entry; the path built next refers to it by that id.
                    val safId=FFmpegKitConfig.safIds.getAndIncrement()
                    FFmpegKitConfig.safInputs.put(safId, SafInput(safId, uri, ctx.contentResolver))
                    // The extension starts at the last dot and is tokenized on spaces and dots:
                    // "clip.mp4" gives ".mp4", then "mp4", so the path is "saf:7.mp4"; with no dot
                    // the whole name is tokenized; a name ending in "." has no token, and the
                    // caught exception makes it "raw".
                    val filepath="saf:$safId."+(displayName.substring(displayName.lastIndexOf(".").takeIf{it>=0}?:0)).let{ext -> try { StringTokenizer(ext," .").nextToken() } catch (e: Exception) { Log.w("ffmpeg-kit","Failed to extract extension from saf display name: $displayName.".plus(Log.getStackTraceString(e))); "raw"} }
                    // Base name of the source file, without its extension
                    val baseName= with(App.appContext.contentResolver.query(
                                                                                   /* uri = */ uri,
                                                                                   /* projection = */ arrayOf(OpenableColumns.DISPLAY_NAME),
                                                                                   /* selection = */ null,
                                                                                   /* selectionArgs = */ null,
                                                                                   /* sortOrder = */ null
                                                                           )?.use { cursor-> if (cursor.moveToFirst()) cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf{ it >= 0 }?.let(cursor::getString)?.substringAfterLast('/') else null}){
                        // For "song.final.mp4" this yields "song.final", and for "../x.mp4" only
                        // "x", so the output stays in audio_outputs; with no row or no name
                        // column it falls back to "audio-<millis>".
                        if(this!=null) {
                            lastIndexOf(".").takeIf { it != -1 }?.let { substring(0, it) }?:this
                        }
                        else {
                            "audio-${System.currentTimeMillis()}"
                        }
                    }

                    // The saved preference picks the format; when it is missing or null, "wav" is
                    // used.
                    val format = Settings.preferences.getString("audio_format", "wav") ?: "wav"

                    val fileBaseName = "$baseName.$format"
                    // Outputs go to the app's private files directory, which is created on first
                    // use.
                    val audioOutputDir = File(App.appContext.filesDir, "audio_outputs").apply { if (!exists()) mkdirs() }
                    // If the file already exists, number the name until there is no conflict
                    val fileName = File(audioOutputDir, fileBaseName).takeIf { !it.exists() }?:run {
                        // fileBaseName always holds the dot added above, so split and ext are both
                        // set: if "song.mp3" is taken it tries "song(1).mp3", then "song(2).mp3",
                        // and the unbounded sequence stops at the first name that is not on disk.
                        val split=fileBaseName.lastIndexOf(".").takeIf { it != -1 }?.let{fileBaseName.substring(0, it)}?:fileBaseName
                        val ext=fileBaseName.substringAfterLast(".", "")
                        generateSequence(1) {it + 1 }.mapNotNull { i ->
                            File(audioOutputDir,"$split($i).$ext").takeIf { !it.exists() }
                        }.first()
                    }
                    val outputPath=fileName.absolutePath

                    // Construct the appropriate FFmpeg options based on the selected format
                    val command = when (format) {
                            "wav" -> "-vn -acodec pcm_s16le -ar 44100 -ac 2"
                            "mp3" -> "-vn -acodec libmp3lame -b:a 192k"
                            "m4a" -> "-vn -acodec aac -b:a 192k"
                            else -> throw IllegalArgumentException("Unsupported audio format: $format")
                        }
                    val completeCallback = ExtractionCompleteCallback(callback, outputPath)
                    // Input and output paths are passed as single arguments
                    val argArray = mutableListOf<String>("-y", "-i", filepath)

                    // Split the command into arguments, honouring quotes and apostrophes
                    (StringBuilder(command.length)).also { currentArgument ->
                        var previousChar: Char?
                        var quoteStart = false
                        // Two flags track whether the scan is inside double quotes or apostrophes;
                        // each kind of mark is literal inside the other.
                        var apostropheStart = false

                        // The built-in options hold no quotes, so "-vn -acodec aac -b:a 192k"
                        // yields "-vn", "-acodec", "aac", "-b:a", "192k"; a quoted value such as
                        // title="a b" becomes the single argument title=a b.
                        for (currentIndex in command.indices) {
                            // At index 0 there is no previous character, so a leading mark counts
                            // as unescaped; an escaped mark falls to the else branch and keeps its
                            // backslash, so \" stays as \" in the argument.
                            previousChar = command.getOrNull(currentIndex - 1)
                            with(command[currentIndex]) {
                                when {
                                    // Runs of spaces produce no empty arguments, because a split
                                    // happens only when the buffer has content.
                                    this == ' ' -> {
                                        // inside apostrophes or quotes a space is a normal character
                                        if (apostropheStart || quoteStart) {
                                            currentArgument.append(this)
                                        }

                                        // end of an argument, add it to the list
                                        else if (currentArgument.isNotEmpty()) {
                                            argArray.add(currentArgument.toString())

                                            // start a new one
                                            currentArgument.setLength(0)
                                        }
                                    }
                                    this == '\'' &&  // not escaped by a backslash
                                            (previousChar == null || previousChar != '\\') -> {
                                        if (apostropheStart) {
                                            apostropheStart = false
                                        } else if (quoteStart) {
                                            // apostrophes inside quotes are literal
                                            currentArgument.append(this)
                                        } else {
                                            // apostrophes outside quotes are not added
                                            apostropheStart = true
                                        }
                                    }
                                    this == '"' &&  // not escaped by a backslash
                                            (previousChar == null || previousChar != '\\') -> {
                                        if (quoteStart) {
                                            quoteStart = false
                                        } else if (apostropheStart) {
                                            // quotes inside apostrophes are literal
                                            currentArgument.append(this)
                                        } else {
                                            // quotes outside apostrophes are not added
                                            quoteStart = true
                                        }
                                    }
                                    else -> {
                                        // normal character
                                        currentArgument.append(command[currentIndex])
                                    }
                                }
                            }
                        }

                        // add remaining if available
                        if (currentArgument.isNotEmpty()) {
                            // The last argument has no trailing space to end it, so it is flushed
                            // here.
                            argArray.add(currentArgument.toString())
                        }
                    }
                    // The output path goes last, after all options, for example -y -i saf:3.mp4
                    // -vn -acodec libmp3lame -b:a 192k .../audio_outputs/song.mp3; because it is a
                    // separate element it needs no quoting even when it contains spaces.
                    argArray.add(outputPath)

                    FFmpegSession(argArray.toTypedArray(), completeCallback, FFmpegKitConfig.logTag).also{
                        // The session runs on FFmpegKitConfig's async executor and keeps the
                        // returned future, so onClick returns at once.
                        session -> session.future = FFmpegKitConfig.asyncExecutor.submit(AsyncFFmpegExecuteTask(session))
                        viewModel.task = ExtractionTask(session)
                    }
                }
                else { Toasts.show("Audio is being extracted, please wait") }
            }
            // Id 1 goes through the back dispatcher, so any registered back callbacks run just as
            // they would for a system back press.
            1 -> { activity.onBackPressedDispatcher.onBackPressed() }
            else -> {
                // Any other id shows the share menu in a DialogSheet titled with the share string
                // and attached to the activity's fragment manager.
                DialogSheet(activity, R.menu.share_menu, activity.getString(R.string.share), activity).apply { show(activity.supportFragmentManager) }
            }
        }
    }
}
