// Stand-in for the OneSignal SDK's ApplicationService (not served as a jar): only the runnable body
// that wakes a waiter once the activity is ready.
package com.onesignal.core.internal.application.impl

import com.onesignal.common.threading.Waiter

/**
 * An object here, while OneSignal's is a class implementing IApplicationService.
 */
object ApplicationService {

    @JvmStatic
    fun wakeWaiter(waiter: Waiter) {
        waiter.wake()
    }
}
