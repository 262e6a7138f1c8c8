/*
 * Rebuilds the two result types from a Parcel, choosing by kind. Any kind other than 14 reads an
 * IntentSenderRequest.
 */
package parcel

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import app.result.ActivityResult
import app.result.IntentSenderRequest

/** Kind 14 reads an ActivityResult, 15 an IntentSenderRequest, in the order that they write. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ParcelCreator<T>(val kind: Int) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T =
        if (kind == 14) {
            // An int of 0 marks a missing intent; any other value means an Intent follows.
            ActivityResult(source.readInt(), if (source.readInt() == 0) null else Intent.CREATOR.createFromParcel(source)) as T
        } else {
            // The fields are read in a fixed order: the intent sender, the fill-in intent, then
            // two ints.
            IntentSenderRequest(
                source.readParcelable(IntentSender::class.java.classLoader),
                source.readParcelable(Intent::class.java.classLoader),
                source.readInt(),
                source.readInt(),
            ) as T
        }

    /**
     * Any kind other than 14 gets an IntentSenderRequest array.
     */
    override fun newArray(size: Int): Array<T?> =
        (if (kind == 14) arrayOfNulls<ActivityResult>(size) else arrayOfNulls<IntentSenderRequest>(size)) as Array<T?>
}
