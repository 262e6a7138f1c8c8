package Q2

import androidx.media3.decoder.CryptoConfig

/** The delegate of a CompositeDelegate made without one: the DRM session's crypto config (CompositeDelegate.l()). */
class e_2(kind: Int) : CryptoConfig
