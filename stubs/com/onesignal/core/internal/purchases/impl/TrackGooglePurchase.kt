// Stand-in for the OneSignal SDK's TrackGooglePurchase (not served as a jar; billing is not
// rebuilt): only the body of the thread that queries bought items, which marks them queried.
package com.onesignal.core.internal.purchases.impl

class TrackGooglePurchase {

    @JvmField
    var itemsQueried: Boolean = false

    companion object {
        @JvmStatic
        fun queryBoughtItems(tracker: TrackGooglePurchase) {
            tracker.itemsQueried = true
        }
    }
}
