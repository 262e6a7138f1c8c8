package util

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import `fun`.writecode.audioextractor.ui.player.AudioPlayerActivity
import java.io.File

object FileUtils {
    /** Opens the file in the player, titled with its name. */
    fun openAudioFile(context: Context, path: String?) {
        val intent = Intent(context, AudioPlayerActivity::class.java)
            .putExtra("audio_file_path", path)
            .putExtra("audio_file_name", path?.let { File(it).name })
        context.startActivity(intent)
    }

    /** Offers the file to other apps through the FileProvider; a null path shares nothing. */
    fun shareFile(context: Context, path: String?) {
        if (path == null) return
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_SEND)
            .setType("audio/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null))
    }
}
