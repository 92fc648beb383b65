// Stand-in for a OneSignal SDK class (not served as a jar): d marks its argument as handled.
package com.onesignal.core.internal.application.impl

import com.onesignal.common.threading.c_2

object b_2 {

    @JvmStatic
    fun d(task: c_2) {
        task.handled = true
    }
}
