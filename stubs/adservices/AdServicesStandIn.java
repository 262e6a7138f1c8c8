// Stand-in for the device's ad services under Robolectric, which has none: shadows of the
// framework's TopicsManager and MeasurementManager, and of the SDK extension levels, that answer
// with what their caller put in them (no topics, status 0 and level 0 by default). Registered in
// robolectric.properties.
package adservices;

import android.adservices.measurement.MeasurementManager;
import android.adservices.topics.EncryptedTopic;
import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.adservices.topics.TopicsManager;
import android.net.Uri;
import android.os.OutcomeReceiver;
import android.os.ext.SdkExtensions;
import android.view.InputEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class AdServicesStandIn {
    /** Answers each call with this error instead, when set. */
    public static Exception error;

    public static final List<Topic> topics = new ArrayList<>();
    public static final List<EncryptedTopic> encryptedTopics = new ArrayList<>();
    public static final List<GetTopicsRequest> topicsRequests = new ArrayList<>();
    public static int measurementApiStatus;
    public static final List<Uri> sources = new ArrayList<>();
    public static final List<Uri> triggers = new ArrayList<>();
    public static final Map<Integer, Integer> extensionVersions = new HashMap<>();

    private static <R> void answer(Executor executor, OutcomeReceiver<R, Exception> callback, R result) {
        Exception failure = error;
        executor.execute(() -> {
            if (failure != null) {
                callback.onError(failure);
            } else {
                callback.onResult(result);
            }
        });
    }

    @Implements(TopicsManager.class)
    public static class ShadowTopicsManager {
        @Implementation
        protected void getTopics(GetTopicsRequest request, Executor executor, OutcomeReceiver<GetTopicsResponse, Exception> callback) {
            topicsRequests.add(request);
            answer(executor, callback, new GetTopicsResponse.Builder(new ArrayList<>(topics), new ArrayList<>(encryptedTopics)).build());
        }
    }

    @Implements(MeasurementManager.class)
    public static class ShadowMeasurementManager {
        @Implementation
        protected void getMeasurementApiStatus(Executor executor, OutcomeReceiver<Integer, Exception> callback) {
            answer(executor, callback, measurementApiStatus);
        }

        @Implementation
        protected void registerSource(Uri attributionSource, InputEvent inputEvent, Executor executor, OutcomeReceiver<Object, Exception> callback) {
            // The input event is ignored here; the framework passes it on so a click can be told
            // from a view.
            sources.add(attributionSource);
            answer(executor, callback, new Object());
        }

        @Implementation
        protected void registerTrigger(Uri trigger, Executor executor, OutcomeReceiver<Object, Exception> callback) {
            triggers.add(trigger);
            answer(executor, callback, new Object());
        }
    }

    @Implements(SdkExtensions.class)
    public static class ShadowSdkExtensions {
        @Implementation
        protected static int getExtensionVersion(int extension) {
            // Any extension number gets its stored level or 0 here. The framework throws
            // IllegalArgumentException for numbers below R.
            return extensionVersions.getOrDefault(extension, 0);
        }
    }
}
