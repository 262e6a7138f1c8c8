/*
 * Exposes the platform measurement API as suspend functions that subclasses may use or override.
 * The status, source and trigger calls suspend until the manager's callback resumes them, while
 * the web-source, web-trigger and deletion calls throw instead. runWithScope hands this client and
 * the request to scopedRegistration inside a coroutine scope.
 */
package app.measurement

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import callbacks.ResumeCallback
import executors.DirectExecutor
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Turns MeasurementManager's callback calls into suspend functions. Each call resumes the caller
 * through ResumeCallback on a DirectExecutor().
 */
abstract class MeasurementClient(
    val measurementManager: MeasurementManager
) {

    /**
     * Suspends until the callback delivers the status code, which becomes the return value.
     */
    open suspend fun getMeasurementApiStatus(): Int =
        suspendCancellableCoroutine { continuation ->
            measurementManager.getMeasurementApiStatus(
                DirectExecutor(),
                ResumeCallback(continuation)
            )
        }

    open suspend fun registerWebSource(request: WebSourceRegistrationRequest): Unit =
        suspendCancellableCoroutine {
            // Always fails before the manager is called.
            throw NullPointerException()
        }

    open suspend fun registerWebTrigger(request: WebTriggerRegistrationRequest): Unit =
        suspendCancellableCoroutine {
            // Always fails before the manager is called.
            throw NullPointerException()
        }

    open suspend fun registerSource(
        attributionSource: Uri,
        inputEvent: InputEvent
    ) {
        // Typed as Any? because the resumed value is discarded; the caller only waits for the
        // registration callback to complete.
        suspendCancellableCoroutine<Any?> { continuation ->
            measurementManager.registerSource(
                attributionSource, inputEvent,
                DirectExecutor(),
                ResumeCallback(continuation)
            )
        }
    }

    open suspend fun registerTrigger(triggerUri: Uri) {
        suspendCancellableCoroutine<Any?> { continuation ->
            measurementManager.registerTrigger(
                triggerUri,
                DirectExecutor(),
                ResumeCallback(continuation)
            )
        }
    }

    open suspend fun deleteRegistrations(request: DeletionRequest): Unit =
        suspendCancellableCoroutine {
            // Always fails before the manager is called.
            throw NullPointerException()
        }

    /**
     * coroutineScope returns only after every coroutine started by scopedRegistration finishes,
     * and a failure in one cancels the others and is rethrown here.
     */
    open suspend fun runWithScope(request: ScopedRequest) {
        coroutineScope { scopedRegistration(this@MeasurementClient, request) }
    }

}
