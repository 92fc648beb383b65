/*
 * Stores the items under index in the request's results, replacing any list already there.
 */
package session

import app.media.rtsp.TaggedHolder

// Hands the items to the request under the request's index.
class ResultTask(
    @JvmField val holder: TaggedHolder,
    @JvmField val index: Int,
    @JvmField val items: List<*>,
    @JvmField val request: SessionRequest
) : Runnable {

    override fun run() {
        request.results.put(index, items)
    }
}
