/*
 * Creates an ad-services client chosen by kind: 0 wraps MeasurementManager, 1 builds
 * TopicsRequester with 0, and any other value builds it with 1. The invoke argument is not read;
 * the constructor's context is used.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.adservices.topics.TopicsManager
import android.content.Context
import topics.TopicsRequester

class ManagerFactory(
    val context: Context,
    val kind: Int
) : (Context) -> Any {
    override fun invoke(it: Context): Any = when (kind) {
        0 -> MeasurementManagerClient(
            MeasurementManager.get(context)
        )
        1 -> TopicsRequester(
            TopicsManager.get(context), 0
        )
        else -> TopicsRequester(
            TopicsManager.get(context), 1
        )
    }
}
