package delayed

import android.app.Application
import recreation.ActivityCallbacks

// Steps of an activity relaunch, posted to the main thread: kind 1 hands token b to callbacks a,
// kind 2 unregisters callbacks b from application a.
class DelayedAction(@JvmField val kind: Int, @JvmField val a: Any, @JvmField val b: Any) : Runnable {

    override fun run() {
        when (kind) {
            1 -> (a as ActivityCallbacks).token = b
            2 -> (a as Application).unregisterActivityLifecycleCallbacks(b as ActivityCallbacks)
        }
    }
}
