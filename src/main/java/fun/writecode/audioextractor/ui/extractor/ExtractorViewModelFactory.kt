/*
 * Returns a factory that builds view models through no-argument constructors.
 */
package `fun`.writecode.audioextractor.ui.extractor

import androidx.lifecycle.ViewModelProvider

object ExtractorViewModelFactory {
    fun create(): ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()
}
