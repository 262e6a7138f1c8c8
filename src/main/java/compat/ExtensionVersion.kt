package compat

import android.os.Build
import android.os.ext.SdkExtensions

/** The R extension level, which tells whether the photo picker is there before SDK 33. */
object ExtensionVersion {
    fun get(): Int = SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R)
}
