// Stand-in for Play services' LifecycleCallback (an AAR, not served as a jar).
package com.google.android.gms.common.api.internal

import android.os.Bundle

/**
 * No-argument constructor, where Play services' takes a LifecycleFragment.
 */
open class LifecycleCallback {

    open fun onCreate(savedInstanceState: Bundle?) {}

    open fun onSaveInstanceState(outState: Bundle) {}
}
