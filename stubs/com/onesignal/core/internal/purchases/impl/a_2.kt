// Stand-in for a OneSignal SDK class (not served as a jar): a marks its argument as handled.
package com.onesignal.core.internal.purchases.impl

class a_2 {

    @JvmField
    var handled: Boolean = false

    companion object {
        @JvmStatic
        fun a(tracker: a_2) {
            tracker.handled = true
        }
    }
}
