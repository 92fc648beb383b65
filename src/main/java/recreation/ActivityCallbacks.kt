/*
 * Lifecycle callbacks that watch one activity. The token arrives through DelayedAction, and the
 * activity's next pause triggers a reflective stop. Clearing the activity reference on that stop
 * or on destruction makes it act at most once.
 */
package recreation

import android.app.Activity
import android.app.Application
import android.os.Bundle

// Watches an activity while it is relaunched: once the old instance pauses, it is stopped through
// the cached hook, so its state is saved, unless it was already destroyed.
class ActivityCallbacks(private var activity: Activity?) : Application.ActivityLifecycleCallbacks {

    // The relaunched activity's token, handed over by DelayedAction kind 1.
    @JvmField
    var token: Any? = null

    override fun onActivityPaused(paused: Activity) {
        // Pauses of other activities, and any pause before the token arrives, are ignored, and the
        // activity stays watched.
        if (paused !== activity || token == null) return
        // Clearing the reference first means a later pause cannot trigger a second stop.
        activity = null
        try {
            // The activity's mMainThread field holds the object the stop is invoked on. A failed
            // field lookup also lands in the catch.
            val thread = ReflectionCache.threadField.get(paused)
            if (ReflectionCache.primaryHook != null) {
                // The form that takes a reason is tried first; the older two-argument form is used
                // only when it was not found.
                ReflectionCache.primaryHook.invoke(thread, token, false, "relaunch")
            } else {
                ReflectionCache.secondaryHook?.invoke(thread, token, false)
            }
        } catch (e: Throwable) {
            // the activity is stopped the usual way then
        }
    }

    override fun onActivityDestroyed(destroyed: Activity) {
        // A destroyed activity is never stopped afterwards.
        if (destroyed === activity) activity = null
    }

    override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(started: Activity) {}

    override fun onActivityResumed(resumed: Activity) {}

    override fun onActivityStopped(stopped: Activity) {}

    override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) {}
}
