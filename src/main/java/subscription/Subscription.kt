/*
 * Keeps the pending removals, which PendingRemoval's constructor adds.
 */
package subscription

import app.dispatch.TaskRunner

class Subscription {

    @JvmField
    val pending = ArrayList<PendingRemoval>()

    // Runs every pending removal.
    fun cancel(cause: Throwable?) {
        // Iterating over a copy lets a removal change pending during the loop without breaking the
        // iteration.
        for (removal in ArrayList(pending)) {
            TaskRunner(removal, 13).run()
        }
    }
}
