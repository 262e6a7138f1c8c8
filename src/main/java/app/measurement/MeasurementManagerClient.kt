package app.measurement

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MeasurementManagerClient(measurementManager: MeasurementManager) : MeasurementClient(measurementManager)

class WebSourceRegistrationRequest

class WebTriggerRegistrationRequest

class DeletionRequest

/** Sources to register together for one input event. */
class ScopedRequest(val registrationUris: List<Uri>, val inputEvent: InputEvent)

/** Registers each of the request's sources in a child coroutine of this scope. */
fun CoroutineScope.scopedRegistration(client: MeasurementClient, request: ScopedRequest) {
    request.registrationUris.forEach { uri -> launch { client.registerSource(uri, request.inputEvent) } }
}
