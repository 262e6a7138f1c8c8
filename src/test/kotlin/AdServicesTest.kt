/*
 * Robolectric tests for the topics and measurement clients, run against AdServicesStandIn. Its
 * lists record requests, sources and triggers, and setting its error field makes calls fail. The
 * tests check how the ad-services extension level picks a TopicsRequester kind, how responses and
 * failures reach the caller, and the value semantics of the topic types.
 */
import adservices.AdServicesStandIn
import android.net.Uri
import android.os.ext.SdkExtensions
import android.view.MotionEvent
import app.measurement.ManagerFactory
import app.measurement.MeasurementClient
import app.measurement.ScopedRequest
import app.measurement.WebSourceRegistrationRequest
import app.topics.TopicsProvider
import `fun`.writecode.audioextractor.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import topics.EncryptedTopic
import topics.GetTopicsRequest
import topics.Topic
import topics.TopicsRequester
import java.util.concurrent.ExecutionException

@RunWith(RobolectricTestRunner::class)
class AdServicesTest {
    /**
     * AdServicesStandIn's lists and error are shared across tests, so each test starts with empty
     * lists and no error.
     */
    @Before
    fun clearTheStandIn() {
        AdServicesStandIn.error = null
        AdServicesStandIn.topics.clear()
        AdServicesStandIn.encryptedTopics.clear()
        AdServicesStandIn.topicsRequests.clear()
        AdServicesStandIn.sources.clear()
        AdServicesStandIn.triggers.clear()
    }

    private fun provider(level: Int): TopicsProvider? {
        // TopicsProvider.create reads the level written here to choose the service kind, or to
        // return null.
        AdServicesStandIn.extensionVersions[SdkExtensions.AD_SERVICES] = level
        return TopicsProvider.create(App.appContext)
    }

    private fun fetch(provider: TopicsProvider, record: Boolean = true): Any? {
        val future = provider.fetchTopics(GetTopicsRequest(record))
        // fetchTopics returns a future, and get throws ExecutionException wrapping any failure.
        waitUntil { future.isDone }
        return future.get()
    }

    @Test
    fun topicsProviderFetchesTheTopics() {
        AdServicesStandIn.topics += android.adservices.topics.Topic(1, 2, 3)
        AdServicesStandIn.encryptedTopics += android.adservices.topics.EncryptedTopic(byteArrayOf(1), "key", byteArrayOf(2))
        // Level 11 yields kind 2, which keeps encrypted topics, so both lists come back. The byte
        // arrays compare by content.
        assertEquals(Pair(listOf(Topic(1, 2, 3)), listOf(EncryptedTopic(byteArrayOf(1), "key", byteArrayOf(2)))), fetch(provider(11)!!))
        // GetTopicsRequest(true) reaches the framework request as shouldRecordObservation true.
        assertTrue(AdServicesStandIn.topicsRequests.single().shouldRecordObservation())
    }

    @Test
    fun extensionLevelChoosesTheService() {
        AdServicesStandIn.encryptedTopics += android.adservices.topics.EncryptedTopic(byteArrayOf(1), "key", byteArrayOf(2))
        // Levels 11, 5 and 4 map to kinds 2, 4 and 3.
        assertEquals(listOf(2, 4, 3), listOf(11, 5, 4).map { (provider(it)!!.service as TopicsRequester).kind })
        assertNull(provider(3))
        // ManagerFactory's second argument picks the kind directly: 1 gives kind 0, and 2 gives
        // kind 1.
        assertEquals(listOf(0, 1), listOf(1, 2).map { (ManagerFactory(App.appContext, it).invoke(App.appContext) as TopicsRequester).kind })
        // Kind 4 drops the encrypted topic added above, so both lists come back empty.
        assertEquals(Pair(emptyList<Topic>(), emptyList<EncryptedTopic>()), fetch(provider(5)!!, record = false))
        fetch(provider(4)!!, record = false)
        // Level 4 cannot pass the choice on, so the framework's default (record) stays.
        assertEquals(listOf(false, true), AdServicesStandIn.topicsRequests.map { it.shouldRecordObservation() })
    }

    @Test
    fun failingTopicsManagerFailsTheFuture() {
        AdServicesStandIn.error = IllegalStateException("no topics")
        val error = runCatching { fetch(provider(11)!!) }.exceptionOrNull() as ExecutionException
        assertEquals("no topics", error.cause!!.message)
    }

    @Test
    fun measurementClientReachesTheManager() {
        // getMeasurementApiStatus must return the status of 1 set here.
        AdServicesStandIn.measurementApiStatus = 1
        val client = ManagerFactory(App.appContext, 0).invoke(App.appContext) as MeasurementClient
        val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        val source = Uri.parse("https://ads.example/source")
        val trigger = Uri.parse("https://ads.example/trigger")
        runBlocking {
            assertEquals(1, client.getMeasurementApiStatus())
            client.registerSource(source, event)
            client.registerTrigger(trigger)
            // runWithScope registers each of the request's Uris as a source, so trigger and then
            // source follow the first source.
            client.runWithScope(ScopedRequest(listOf(trigger, source), event))
        }
        assertEquals(listOf(source, trigger, source), AdServicesStandIn.sources)
        assertEquals(listOf(trigger), AdServicesStandIn.triggers)
        // Once the error is set, the next registration throws that same exception.
        AdServicesStandIn.error = SecurityException("not allowed")
        assertTrue(runCatching { runBlocking { client.registerTrigger(trigger) } }.exceptionOrNull() is SecurityException)
        assertTrue(runCatching { runBlocking { client.registerWebSource(WebSourceRegistrationRequest()) } }.exceptionOrNull() is NullPointerException)
    }

    @Test
    fun topicValuesCompareByContent() {
        assertEquals(Topic(1, 2, 3), Topic(1, 2, 3))
        assertNotEquals(Topic(1, 2, 3), Topic(1, 2, 4))
        assertEquals(1026, Topic(1, 2, 3).hashCode())
        assertEquals("Topic { TaxonomyVersion=1, ModelVersion=2, TopicCode=3 }", Topic(1, 2, 3).toString())
        val topic = EncryptedTopic("ab".toByteArray(), "key", "cd".toByteArray())
        // Each toByteArray call makes a new array, so these equalities show comparison by content,
        // not identity.
        assertEquals(topic, EncryptedTopic("ab".toByteArray(), "key", "cd".toByteArray()))
        assertEquals(topic.hashCode(), EncryptedTopic("ab".toByteArray(), "key", "cd".toByteArray()).hashCode())
        assertNotEquals(topic, EncryptedTopic("ab".toByteArray(), "other", "cd".toByteArray()))
        // toString prints each byte array as its text, here ab and cd.
        assertEquals("EncryptedTopic { EncryptedTopic=ab, KeyIdentifier=key, EncapsulatedKey=cd }", topic.toString())
        assertEquals(GetTopicsRequest(true), GetTopicsRequest(true))
        assertEquals(GetTopicsRequest(true).hashCode(), GetTopicsRequest(true).hashCode())
        assertFalse(GetTopicsRequest(true) == GetTopicsRequest(false))
    }
}
