/*
 * Parcelable bundle of an IntentSender, an optional fill-in Intent, and the flag mask and flag
 * values that go with them.
 */
package app.result

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

class IntentSenderRequest(
    @JvmField val intentSender: IntentSender?,
    @JvmField val fillInIntent: Intent?,
    @JvmField val flagsMask: Int,
    @JvmField val flagsValues: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> = ParcelCreator(15)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in declaration order; both parcelables go through writeParcelable, which
     * accepts null, and the two flag ints follow.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagsMask)
        dest.writeInt(flagsValues)
    }
}
