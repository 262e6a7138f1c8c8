/*
 * Calls helper classes of the app directly under Robolectric, one test per area. The areas are
 * parcelable results, a swipe-dismiss delegate, RecyclerView bounds, the profile installer
 * receiver, a media codec adapter factory with a DRM session, playback helpers, and array,
 * fragment and observer helpers. Four of the tests wrap a framework object in a CompositeDelegate
 * and check what it reports. Renderer and BrokenRenderer are top-level MediaRenderer classes for
 * SourceValueProvider: the first builds, while the second throws from its constructor.
 */
import android.content.Intent
import android.graphics.Rect
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.violation.WrongFragmentContainerException
import app.playback.PlaybackNotifier
import app.playback.PlaybackSession
import app.playback.SourceValueProvider
import app.result.ActivityResult
import app.result.IntentSenderRequest
import app.ui.callbacks.CallbackObserver
import app.ui.callbacks.CompositeDelegate
import app.ui.callbacks.EmptyCryptoConfig
import app.util.arrays.ArrayUtils
import com.google.android.material.behavior.SwipeDismissBehavior
import `fun`.writecode.audioextractor.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.content.BroadcastReceiver
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaCodec
import renderer.MediaRenderer
import java.io.IOException

class Renderer : MediaRenderer

class BrokenRenderer : MediaRenderer {
    init {
        // Thrown on construction. The test expects SourceValueProvider to surface it as
        // IllegalStateException.
        throw IOException("no decoder")
    }
}

@RunWith(RobolectricTestRunner::class)
class PublicCallsTest {
    /**
     * Writes the value, rewinds the parcel to position 0 so that the creator reads from the start,
     * then rebuilds the value through the creator.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel)
    }

    @Test
    fun resultsSurviveAParcel() {
        val data = Intent("done").putExtra("n", 3)
        // -1 is RESULT_OK, as the toString check shows. The int extra survives the round trip, and
        // null data stays null.
        assertEquals(3, roundTrip(ActivityResult(-1, data), ActivityResult.CREATOR).data!!.getIntExtra("n", 0))
        assertNull(roundTrip(ActivityResult(0, null), ActivityResult.CREATOR).data)
        val request = roundTrip(IntentSenderRequest(null, Intent("fill"), 4, 2), IntentSenderRequest.CREATOR)
        // A null IntentSender, the fill-in intent's action and both flag ints come back unchanged,
        // and a null fill-in intent stays null.
        assertEquals(listOf<Any?>(null, "fill", 4, 2), listOf(request.intentSender, request.fillInIntent!!.action, request.flagsMask, request.flagsValues))
        assertNull(roundTrip(IntentSenderRequest(null, null, 0, 0), IntentSenderRequest.CREATOR).fillInIntent)
        // newArray must build an IntentSenderRequest array, not an Object array.
        assertEquals(IntentSenderRequest::class.java, IntentSenderRequest.CREATOR.newArray(2).javaClass.componentType)
        assertEquals("ActivityResult{resultCode=RESULT_OK, data=null}", ActivityResult(-1, null).toString())
    }

    @Test
    fun swipeDismissSlidesTheViewOut() {
        val view = View(App.appContext).apply { layout(0, 0, 100, 40) }
        val behavior = SwipeDismissBehavior<View>().apply { setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) }
        // End-to-start dismissal slides the 100-wide view out by its own width to left -100 and
        // fades it to alpha 0.
        assertTrue(CompositeDelegate(behavior).dismissView(view))
        assertEquals(listOf(-100f, 0f), listOf(view.left.toFloat(), view.alpha))
        val fixed = object : SwipeDismissBehavior<View>() { override fun canSwipeDismissView(view: View) = false }
        // A behavior that refuses dismissal makes dismissView return false.
        assertFalse(CompositeDelegate(fixed).dismissView(View(App.appContext)))
    }

    @Test
    fun recyclerViewBounds() {
        // Worked numbers: padding 7 on top and 9 below on a 200-high list gives a parent start of
        // 7 and an end of 200 - 9 = 191. Each row spans decoration 3 + margin 5 + height 20 +
        // margin 5 + decoration 4 = 37. Row 0 covers 7 to 44, so row 1 covers 44 to 81. Child
        // bounds therefore include margins and decorations.
        val list = RecyclerView(App.appContext).apply { setPadding(0, 7, 0, 9) }
        list.layoutManager = LinearLayoutManager(App.appContext)
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) = outRect.set(0, 3, 0, 4)
        })
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 2

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(FrameLayout(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, 20).apply { setMargins(0, 5, 0, 5) } }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 100, 200)
        val bounds = CompositeDelegate(list.layoutManager)
        val child = bounds.getChildAt(1)!!
        assertEquals(listOf(7, 191, 44, 81), listOf(bounds.getParentStart(), bounds.getParentEnd(), bounds.getChildStart(child), bounds.getChildEnd(child)))
    }

    @Test
    fun profileInstallerResultIsLoggedAndSet() {
        val receiver = ProfileInstallReceiver()
        // A pending result gives the receiver somewhere to keep the result code set through the
        // delegate.
        receiver.pendingResult = BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0)
        CompositeDelegate(receiver).onResultReceived(ProfileInstaller.RESULT_IO_EXCEPTION, IOException("disk"))
        assertEquals(ProfileInstaller.RESULT_IO_EXCEPTION, receiver.resultCode)
        val log = ShadowLog.getLogsForTag("ProfileInstaller").last()
        // An error result is logged at ERROR with the result's name and the exception. A success
        // is logged at DEBUG.
        assertEquals(listOf<Any?>(Log.ERROR, "RESULT_IO_EXCEPTION", "disk"), listOf(log.type, log.msg, log.throwable.message))
        CompositeDelegate(receiver).onResultReceived(ProfileInstaller.RESULT_INSTALL_SUCCESS, null)
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("ProfileInstaller").last().type)
    }

    @Test
    fun codecAdapterAndDrmSessionValues() {
        // Registers a fake decoder named test.aac with Robolectric's MediaCodec shadow, so the
        // adapter can create a codec by that name.
        ShadowMediaCodec.addDecoder("test.aac", ShadowMediaCodec.CodecConfig(1024, 1024) { _, _ -> })
        val format = Format.Builder().setSampleMimeType("audio/mp4a-latm").build()
        val info = MediaCodecInfo.newInstance("test.aac", "audio/mp4a-latm", "audio/mp4a-latm", null, false, false, false, false, false)
        val adapter = CompositeDelegate().createAdapter(MediaCodecAdapter.Configuration.createForAudioDecoding(info, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), format, null))
        // The adapter is checked by class name and released at once.
        assertEquals("AsynchronousMediaCodecAdapter", adapter.javaClass.simpleName)
        adapter.release()
        val session = CompositeDelegate()
        // A bare delegate acts as a session with the nil scheme UUID, state 1, no error, no need
        // for a secure decoder, and an EmptyCryptoConfig.
        assertEquals(listOf<Any?>(C.UUID_NIL, 1, null, false, EmptyCryptoConfig::class.java), listOf(session.getSchemeUuid(), session.getState(), session.getError(), session.requiresSecureDecoder("audio/raw"), session.getCryptoConfig()?.javaClass))
    }

    @Test
    fun playbackPiecesNotifyAndProvide() {
        val session = PlaybackSession().apply { handler = Handler(Looper.getMainLooper()) }
        // Until notifyEnabled is set, notifyIfEnabled posts nothing. Once it is set, a message
        // with what 2 is queued on the session's handler.
        PlaybackNotifier(session).notifyIfEnabled()
        assertFalse(session.handler.hasMessages(2))
        session.notifyEnabled = true
        PlaybackNotifier(session).notifyIfEnabled()
        assertTrue(session.handler.hasMessages(2))
        session.providedValue = "value"
        // Index 0 with a session returns its providedValue. Index 1 with a class builds a new
        // instance of that class.
        assertEquals("value", SourceValueProvider(session, 0).get())
        assertTrue(SourceValueProvider(Renderer::class.java, 1).get() is Renderer)
        val error = runCatching { SourceValueProvider(BrokenRenderer::class.java, 1).get() }.exceptionOrNull()
        assertTrue(error is IllegalStateException)
    }

    @Test
    fun helpers() {
        val ints = intArrayOf(1, 3, 7, 9)
        // The arguments read as array, count, key. A found key gives its index, so 3 gives 1. A
        // missing key gives -(insertion point) - 1, so 5 gives -3 and 0 gives -1. 9, searched in
        // only the first 3 entries, gives -4.
        assertEquals(listOf(1, -3, -4, -1), listOf(ArrayUtils.binarySearchInt(ints, 4, 3), ArrayUtils.binarySearchInt(ints, 4, 5), ArrayUtils.binarySearchInt(ints, 3, 9), ArrayUtils.binarySearchInt(ints, 4, 0)))
        assertEquals(listOf(2, -5), listOf(ArrayUtils.binarySearchLong(longArrayOf(1, 3, 7, 9), 4, 7), ArrayUtils.binarySearchLong(longArrayOf(1, 3, 7, 9), 4, 10)))
        val fragment = Fragment()
        // The third argument picks the message: 1 gives the text about the container not being a
        // FragmentContainerView, 0 the text about the <fragment> tag.
        assertTrue(WrongFragmentContainerException(fragment, null, 1).message!!.endsWith("to container null which is not a FragmentContainerView"))
        assertTrue(WrongFragmentContainerException(fragment, null, 0).message!!.startsWith("Attempting to use <fragment> tag"))
        val calls = mutableListOf<Any?>()
        val callback: (Any?) -> Unit = { calls += it }
        // Observers that wrap the same callback are equal, and onChanged hands the value straight
        // to that callback.
        assertEquals(CallbackObserver(callback), CallbackObserver(callback))
        CallbackObserver(callback).onChanged(5)
        assertEquals(listOf<Any?>(5), calls)
    }
}
