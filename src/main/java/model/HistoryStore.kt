/*
 * One Gson, built on the first read of gson.value, then reused.
 */
package model

import com.google.gson.Gson

object HistoryStore {
    val gson = lazy { Gson() }
}
