// Stand-in for FFmpegKit's session task: runs the session's arguments through Debian's ffmpeg
// program. A `saf:N.ext` argument is read through the ContentResolver entry registered under N,
// into a temporary file with that extension.
package com.arthenica.ffmpegkit

import android.util.Log
import java.io.File

/**
 * Copies each saf: input to a temporary file that is deleted after the run, logs ffmpeg's merged
 * output line by line, and reports CANCEL if cancelled or 1 on any exception.
 */
class AsyncFFmpegExecuteTask(val session: FFmpegSession) : Runnable {
    override fun run() {
        val inputs = mutableListOf<File>()
        session.returnCode =
            try {
                val arguments = session.arguments.map { argument ->
                    val saf = Regex("saf:(\\d+)\\.(.*)").matchEntire(argument) ?: return@map argument
                    val entry = FFmpegKitConfig.safInputs[saf.groupValues[1].toInt()]
                    FFmpegKitConfig.safInputs.remove(entry.id)
                    val file = File.createTempFile("saf", "." + saf.groupValues[2]).also { inputs += it }
                    entry.resolver.openInputStream(entry.uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                    file.path
                }
                val process = ProcessBuilder(listOf("ffmpeg", "-nostdin") + arguments).redirectErrorStream(true).start()
                session.process = process
                if (session.cancelled) process.destroy()
                process.inputStream.bufferedReader().forEachLine { Log.d(session.logTag, it) }
                ReturnCode(if (session.cancelled) ReturnCode.CANCEL else process.waitFor())
            } catch (e: Exception) {
                Log.e(session.logTag, "ffmpeg did not run", e)
                ReturnCode(1)
            } finally {
                inputs.forEach { it.delete() }
            }
        session.completeCallback.apply(session)
    }
}
