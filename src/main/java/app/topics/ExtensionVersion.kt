package app.topics

import android.os.Build
import android.os.ext.SdkExtensions

/** The ad-services extension level, on SDK 33 and later. */
object ExtensionVersion {
    fun version(): Int = SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
}

/** The S extension level, which carries ad services on SDK 31 and 32. */
object LegacyExtensions {
    fun version(): Int = SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S)
}
