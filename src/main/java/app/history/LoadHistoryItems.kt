/*
 * Builds the history list from files under the app's audio_outputs directory, pairing each file
 * with an optional path.json sidecar that holds its details, then orders the result with
 * NewestFirstComparator. A missing directory or a null listing yields an empty list.
 */
package app.history

import `fun`.writecode.audioextractor.App
import java.io.File
import java.io.FileReader
import model.HistoryDetails
import model.HistoryItem
import model.HistoryStore
import sorting.NewestFirstComparator

suspend fun loadHistoryItems(): List<HistoryItem> {
    val context = App.appContext
    val historyDir = File(context.getFilesDir(), "audio_outputs")

    var paths: Iterable<String>? = null
    if (historyDir.exists()) {
        val files = historyDir.listFiles()
        if (files != null) {
            val filepaths = mutableListOf<String>()
            for (file in files) {
                filepaths.add(file.absolutePath)
            }
            // The suffix match is case-sensitive, so a file ending in .JSON is treated as an entry
            // rather than a sidecar.
            paths = filepaths.filter { !it.endsWith(".json", false) }
        }
    }
    paths = paths ?: emptyList()

    val historyItems = paths.map { path ->
        val detailsFile = File("$path.json").run {
            if (exists() && isFile) FileReader(this).use { it.readText() }
            else null
        }
        val historyDetails = HistoryStore.gson.run {
            // An absent, empty or malformed sidecar gives null details instead of failing the
            // whole load.
            if(detailsFile.isNullOrEmpty()) {
                null
            } else { try {
                value.fromJson(detailsFile, HistoryDetails::class.java)
            } catch (e: Exception) {
                null
            }}
        }
        HistoryItem(path, historyDetails)
    }
    return historyItems.sortedWith(NewestFirstComparator())
}
