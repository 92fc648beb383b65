/*
 * Results live in a SparseArray, so a put under an index already in use replaces the earlier list.
 */
package session

import android.util.SparseArray

// A controller's pending request; results arrive under the index they were asked with.
class SessionRequest {

    @JvmField
    val results = SparseArray<List<*>>()
}
