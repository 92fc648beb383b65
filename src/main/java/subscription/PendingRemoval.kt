/*
 * Constructing a removal adds it to the subscription's pending list at once; removed starts false.
 */
package subscription

// A value to be removed from a subscription, telling listener once it is.
class PendingRemoval(@JvmField val subscription: Subscription, @JvmField val value: Any?, @JvmField val listener: Listener?) {

    @JvmField
    var removed: Boolean = false

    init {
        subscription.pending.add(this)
    }

    fun interface Listener {
        fun onRemoved(value: Any?)
    }
}
