package app.result

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType

/**
 * The media type goes to the system photo picker; the alternate type to the document chooser that
 * stands in where there is no photo picker.
 */
class PickVisualMediaRequest {
    var mediaType: VisualMediaType = PickVisualMedia.ImageAndVideo
    var alternateType: VisualMediaType = PickVisualMedia.ImageAndVideo
}
