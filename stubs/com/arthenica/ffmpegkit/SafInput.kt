// Stand-in for FFmpegKit's SAF input entry: the content Uri that a `saf:N.ext` argument stands for.
package com.arthenica.ffmpegkit

import android.content.ContentResolver
import android.net.Uri

class SafInput(val id: Int, val uri: Uri, val resolver: ContentResolver)
