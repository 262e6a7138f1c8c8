/*
 * Holds an activity's result code and optional data Intent, and writes them to a Parcel with a
 * presence flag ahead of the Intent fields.
 */
package app.result

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import parcel.ParcelCreator

class ActivityResult(
    @JvmField val resultCode: Int,
    @JvmField val data: Intent?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = ParcelCreator(14)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * RESULT_OK and RESULT_CANCELED print by name; any other code prints as its number.
     */
    override fun toString(): String = "ActivityResult{" +
            "resultCode=" +
            when (resultCode) {
                Activity.RESULT_OK -> "RESULT_OK"
                Activity.RESULT_CANCELED -> "RESULT_CANCELED"
                else -> resultCode.toString()
            } +
            ", data=" +
            data +
            '}'

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        // The 0/1 flag tells a reader whether Intent fields follow; null data writes only the
        // result code and a 0.
        dest.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(dest, flags)
    }
}
