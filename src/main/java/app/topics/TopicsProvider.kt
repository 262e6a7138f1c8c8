/*
 * Chooses a topics backend from the SDK level and the ad services extension version, and exposes
 * its fetch as a Guava ListenableFuture. create takes the first condition that matches: a
 * TopicsRequester over the system TopicsManager on SDK 33 and up, ManagerFactory on SDK 31–32, and
 * null otherwise. fetchTopics runs the service call in a coroutine on the main dispatcher.
 */
package app.topics

import android.adservices.topics.TopicsManager
import android.content.Context
import android.os.Build
import android.util.Log
import app.measurement.ManagerFactory
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture
import topics.GetTopicsRequest
import topics.TopicsRequester
import topics.TopicsService

class TopicsProvider(val service: TopicsService) {
  fun fetchTopics(request: GetTopicsRequest): ListenableFuture<*> {
    // Each call builds a new scope that is not tied to any lifecycle; the future completes with
    // the service result or with its exception.
    return CoroutineScope(Dispatchers.Main).async { service.fetchTopics(request) }.asListenableFuture()
  }

  companion object {
    @JvmStatic
    fun create(context: Context): TopicsProvider? {
      val service: TopicsService? = when {
        // On SDK 33 and up, extension version 11 or above matches here, 5 to 10 matches the next
        // branch and exactly 4 the third; below 4 no branch matches, so the result is null.
        Build.VERSION.SDK_INT >= 33 && ExtensionVersion.version() >= 11 -> {
            TopicsRequester(context.getSystemService(TopicsManager::class.java), 2)
        }

        Build.VERSION.SDK_INT >= 33 && ExtensionVersion.version() >= 5 -> {
            TopicsRequester(context.getSystemService(TopicsManager::class.java), 4)
        }
        Build.VERSION.SDK_INT >= 33 && ExtensionVersion.version() == 4 -> {
            TopicsRequester(context.getSystemService(TopicsManager::class.java), 3)
        }
        ((Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) && LegacyExtensions.version() >= 11) -> {
          // A missing adservices class is logged and turns into a null service, so create returns
          // null instead of throwing.
          try {
            ManagerFactory(context, 1).invoke(context)
          } catch (e: NoClassDefFoundError) {
            Log.d("TopicsManager", "Unable to find adservices code, check manifest for uses-library tag, versionS=" +
              (if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) LegacyExtensions.version() else 0))
            null
          } as TopicsService?
        }
        ((Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) && LegacyExtensions.version() >= 9) -> {
          try {
            ManagerFactory(context, 2).invoke(context)
          } catch (e: NoClassDefFoundError) {
            Log.d("TopicsManager", "Unable to find adservices code, check manifest for uses-library tag, versionS=" +
              (if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) LegacyExtensions.version() else 0))
            null
          } as TopicsService?
        }
        else -> {
          null
        }
      }
      return service?.let { TopicsProvider(it) }
    }
  }
}
