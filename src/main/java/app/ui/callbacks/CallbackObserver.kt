/*
 * Forwards each LiveData change to the wrapped function; equality and hash follow that function,
 * so observers that wrap the same callback count as equal.
 */
package app.ui.callbacks

import androidx.lifecycle.Observer

class CallbackObserver(val callback: (Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        callback(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is CallbackObserver && other.callback == callback
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }
}
