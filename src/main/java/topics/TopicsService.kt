/*
 * Declares the topics service and awaitTopics. awaitTopics turns TopicsManager's callback into a
 * suspend call: DirectExecutor delivers on the thread the manager calls back on, and
 * ResumeCallback resumes with the response or rethrows the error.
 */
package topics

import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import callbacks.ResumeCallback
import executors.DirectExecutor
import kotlinx.coroutines.suspendCancellableCoroutine

interface TopicsService {
    /** The topics, then the encrypted topics. */
    suspend fun fetchTopics(request: GetTopicsRequest): Pair<List<Topic>, List<EncryptedTopic>>
}

/** Suspends until the manager answers. */
suspend fun awaitTopics(manager: TopicsManager, request: android.adservices.topics.GetTopicsRequest): GetTopicsResponse =
    suspendCancellableCoroutine { continuation ->
        manager.getTopics(request, DirectExecutor(), ResumeCallback(continuation))
    }
