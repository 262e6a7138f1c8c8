/*
 * Maps the framework's topics response into the app's Topic and EncryptedTopic lists. The suspend
 * call is written out by hand. fetchTopics builds the framework request and awaits TopicsManager
 * through awaitTopics, with a TopicsContinuation frame. On either the first entry or a resumption,
 * it ends by pairing the two lists.
 */
package topics;

import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.TopicsManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Asks the framework's TopicsManager for topics. The kind tells what the ad-services level allows:
 * kinds 0 and 2 record the observation and get encrypted topics, 1 and 4 record it, 3 does neither.
 */
public final class TopicsRequester implements TopicsService {

    public final TopicsManager manager;

    public final int kind;

    public TopicsRequester(TopicsManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public Object fetchTopics(GetTopicsRequest request, Continuation<? super Pair<? extends List<Topic>, ? extends List<EncryptedTopic>>> continuation) {
        return fetchTopics(this, request, continuation);
    }

    /** Runs through TopicsContinuation: a frame whose label has the sign bit set resumes after the manager's answer. */
    public static Object fetchTopics(TopicsRequester requester, GetTopicsRequest request, Continuation continuation) {
        TopicsContinuation frame;
        // A resuming frame carries the sign bit, and clearing it makes label read 1 again. Any
        // other continuation, including a fresh call's, gets a new frame that wraps it.
        if (continuation instanceof TopicsContinuation && (((TopicsContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            frame = (TopicsContinuation) continuation;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new TopicsContinuation(requester, continuation);
        }
        Object result = frame.result;
        // Label 0 is the first entry, which builds and sends the request.
        if (frame.label == 0) {
            ResultKt.throwOnFailure(result);
            android.adservices.topics.GetTopicsRequest.Builder builder = new android.adservices.topics.GetTopicsRequest.Builder().setAdsSdkName("com.google.android.gms.ads");
            // Kind 3 leaves the record flag unset, so the framework's default applies whatever the
            // request asks.
            if (requester.kind != 3) {
                builder.setShouldRecordObservation(request.shouldRecordObservation);
            }
            // The requester is kept in the frame, and the resumed branch restores it from there.
            frame.spilledRequester = requester;
            frame.label = 1;
            result = TopicsServiceKt.awaitTopics(requester.manager, builder.build(), frame);
            // If the manager has not answered yet, the suspend marker goes back to the caller. The
            // later resumption re-enters this method at label 1.
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        } else {
            requester = frame.spilledRequester;
            // A failed await, such as the manager's error, is rethrown here on resumption.
            ResultKt.throwOnFailure(result);
        }
        GetTopicsResponse response = (GetTopicsResponse) result;
        List<Topic> topics = new ArrayList<>();
        for (android.adservices.topics.Topic topic : response.getTopics()) {
            topics.add(new Topic(topic.getTaxonomyVersion(), topic.getModelVersion(), topic.getTopicId()));
        }
        List<EncryptedTopic> encryptedTopics = new ArrayList<>();
        // For kinds 1, 3 and 4, the encrypted list stays empty even when the response has
        // encrypted topics.
        if (requester.kind == 0 || requester.kind == 2) {
            for (android.adservices.topics.EncryptedTopic topic : response.getEncryptedTopics()) {
                encryptedTopics.add(new EncryptedTopic(topic.getEncryptedTopic(), topic.getKeyIdentifier(), topic.getEncapsulatedKey()));
            }
        }
        return new Pair<>(topics, encryptedTopics);
    }
}
