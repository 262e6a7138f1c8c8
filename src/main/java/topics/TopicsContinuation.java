/*
 * Suspension state for TopicsRequester.fetchTopics: it keeps the requester, the resumed result and
 * a label, and on resume re-enters fetchTopics with itself.
 */
package topics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TopicsContinuation extends ContinuationImpl {

    public final TopicsRequester requester;

    public Object result;

    public TopicsRequester spilledRequester;

    public int label;

    public TopicsContinuation(TopicsRequester requester, Continuation continuation) {
        super(continuation);
        this.requester = requester;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label, keeping its lower bits, before re-entering fetchTopics with
        // this object.
        this.label |= Integer.MIN_VALUE;
        return TopicsRequester.fetchTopics(this.requester, null, this);
    }
}
