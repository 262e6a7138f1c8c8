// Stand-in for FFmpegKit's SAF input entry: the content Uri that a `saf:N.ext` argument stands for.
package Y1

import android.content.ContentResolver
import android.net.Uri

class b_2(val id: Int, val uri: Uri, val resolver: ContentResolver)
