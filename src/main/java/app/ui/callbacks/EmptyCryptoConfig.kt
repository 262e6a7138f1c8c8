package app.ui.callbacks

import androidx.media3.decoder.CryptoConfig

/** The delegate of a CompositeDelegate made without one: the DRM session's crypto config (CompositeDelegate.getCryptoConfig()). */
class EmptyCryptoConfig : CryptoConfig
