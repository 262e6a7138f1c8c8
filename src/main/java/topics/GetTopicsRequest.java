/*
 * Immutable request carrying one flag, shouldRecordObservation, with value equality on that flag.
 */
package topics;

public final class GetTopicsRequest {

    public final boolean shouldRecordObservation;

    public GetTopicsRequest(boolean shouldRecordObservation) {
        this.shouldRecordObservation = shouldRecordObservation;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two requests are equal exactly when their flags match; any other type or null gives
        // false.
        if (obj instanceof GetTopicsRequest) {
            GetTopicsRequest getTopicsRequest = (GetTopicsRequest) obj;
            if (this.shouldRecordObservation == getTopicsRequest.shouldRecordObservation) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash is the flag's Boolean hash plus a fixed constant, so the two possible flag
        // values give two distinct hashes.
        return Boolean.hashCode(this.shouldRecordObservation) + 1169068184;
    }

    @Override
    public final String toString() {
        return "GetTopicsRequest: adsSdkName=com.google.android.gms.ads, shouldRecordObservation=" + this.shouldRecordObservation;
    }
}
