// Stand-in for the OneSignal SDK's Waiter (not served as a jar): wake marks it woken.
package com.onesignal.common.threading

class Waiter {

    @JvmField
    var woken: Boolean = false

    /**
     * Sets a flag only, while OneSignal's resumes a suspended waitForWake.
     */
    fun wake() {
        woken = true
    }
}
