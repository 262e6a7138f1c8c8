/*
 * Base exception for fragment misuse that carries the offending fragment instance.
 */
package app.fragment.violation

import androidx.fragment.app.Fragment

abstract class FragmentViolation(
    @Suppress("PropertyName") @JvmField val fragment: Fragment,
    message: String?
) : RuntimeException(message)
