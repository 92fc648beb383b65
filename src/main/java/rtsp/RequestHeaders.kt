/*
 * Wraps the builder's own KeyedLists, not a copy, so values added to the builder later still show
 * here.
 */
package rtsp

import collect.KeyedLists
import headers.HeaderBuilder

class RequestHeaders(builder: HeaderBuilder) {

    @JvmField
    val values: KeyedLists = builder.values

    // The last value under name, or null.
    fun get(name: String): String? = values.get(name).lastOrNull()
}
