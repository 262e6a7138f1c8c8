/*
 * Reports a fragment placed in an unsuitable container, and keeps that container, which may be
 * null.
 */
package app.fragment.violation

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class WrongFragmentContainerException(
    fragment: Fragment,
    @Suppress("PropertyName") @JvmField val container: ViewGroup?,
    mode: Int
) : FragmentViolation(
    fragment, when (mode) {
        /**
         * Mode 1 picks the non-FragmentContainerView message, and every other mode value gives the
         * tag message.
         */
        1 -> "Attempting to add fragment $fragment to container $container which is not a FragmentContainerView"
        else -> "Attempting to use <fragment> tag to add fragment $fragment to container $container"
    }
)
