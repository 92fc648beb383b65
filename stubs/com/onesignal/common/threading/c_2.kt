// Stand-in for a OneSignal SDK class (not served as a jar): marks whether it was handled.
package com.onesignal.common.threading

class c_2 {

    @JvmField
    var handled: Boolean = false
}
