/*
 * Wraps a task together with the owner and request it belongs to; running it only runs the task.
 */
package dispatch

import session.SessionRequest
import session.SessionStub

// Runs a task for a session's owner on the owner's thread.
class OwnerTask(@JvmField val owner: SessionStub.Owner, @JvmField val request: SessionRequest, @JvmField val task: Runnable) : Runnable {

    override fun run() {
        task.run()
    }
}
