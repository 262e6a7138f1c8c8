package app.result

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.VisualMediaType
import media.ImageAndVideoMediaType

typealias ResultLauncher = ActivityResultLauncher<PickVisualMediaRequest>

/**
 * The media type goes to the system photo picker; the alternate type to the document chooser that
 * stands in where there is no photo picker.
 */
class PickVisualMediaRequest {
    var mediaType: VisualMediaType = ImageAndVideoMediaType
    var alternateType: VisualMediaType = ImageAndVideoMediaType
}
