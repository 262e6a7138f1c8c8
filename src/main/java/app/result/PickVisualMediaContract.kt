/*
 * Builds the picker intent from a PickVisualMediaRequest. On SDK 33 and later, or on SDK 30 to 32
 * with R extension level 2 or more, the request's mediaType goes to the system photo picker.
 * Otherwise its alternateType goes to the document chooser. The result is read back from the
 * returned intent's data.
 */
package app.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType
import compat.ExtensionVersion

/**
 * The app's visual-media picker contract: the picked item's Uri, or null when the pick is
 * cancelled.
 */
class PickVisualMediaContract : ActivityResultContract<PickVisualMediaRequest, Uri?>() {
    override fun createIntent(context: Context, input: PickVisualMediaRequest): Intent {
        // && binds tighter than ||. SDK 31 with extension level 1 therefore falls through to the
        // document chooser.
        if (Build.VERSION.SDK_INT >= 33 || Build.VERSION.SDK_INT >= 30 && ExtensionVersion.get() >= 2) {
            return Intent(MediaStore.ACTION_PICK_IMAGES).setType(mimeType(input.mediaType))
        }
        // Without one type, the chooser offers images and videos.
        val type = mimeType(input.alternateType)
        return Intent(Intent.ACTION_OPEN_DOCUMENT).setType(type ?: "*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, if (type == null) arrayOf("image/*", "video/*") else arrayOf(type))
    }

    /**
     * Any code other than RESULT_OK, or a missing intent, yields null, just as a cancel does.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.data else null

    /**
     * Only the two single-kind types map to a MIME string; every other type leaves the type open.
     */
    private fun mimeType(type: VisualMediaType): String? =
        when (type) {
            PickVisualMedia.VideoOnly -> "video/*"
            PickVisualMedia.ImageOnly -> "image/*"
            else -> null
        }
}
