package media

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia

typealias VideoOnlyMediaType = PickVisualMedia.VideoOnly

typealias ImageOnlyMediaType = PickVisualMedia.ImageOnly

typealias ImageAndVideoMediaType = PickVisualMedia.ImageAndVideo
