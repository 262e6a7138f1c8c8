package databinding

import android.widget.LinearLayout
import bindings.PlayerContentBinding
import com.google.android.material.appbar.MaterialToolbar

/** The player screen's root, content and toolbar. */
class ActivityAudioPlayerBinding(val root: LinearLayout, val content: PlayerContentBinding, val toolbar: MaterialToolbar)
