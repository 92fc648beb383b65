/*
 * A Runnable carrying one of two relaunch steps, chosen by kind only when it runs.
 */
package delayed

import android.app.Application
import recreation.ActivityCallbacks

// Steps of an activity relaunch, posted to the main thread: kind 1 hands the token (argument) to
// the callbacks (receiver), kind 2 unregisters the callbacks (argument) from the application
// (receiver).
class DelayedAction(@JvmField val kind: Int, @JvmField val receiver: Any, @JvmField val argument: Any) : Runnable {

    override fun run() {
        when (kind) {
            // Any other kind does nothing. A receiver or argument of the wrong type throws
            // ClassCastException.
            1 -> (receiver as ActivityCallbacks).token = argument
            // Once unregistered, the callbacks receive no further lifecycle events.
            2 -> (receiver as Application).unregisterActivityLifecycleCallbacks(argument as ActivityCallbacks)
        }
    }
}
