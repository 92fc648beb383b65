/*
 * Owner holds only the handler that results are posted to.
 */
package session

import android.os.Handler

// A session's binder stub; results reach its owner on the owner's handler.
class SessionStub(@JvmField val owner: Owner) {

    class Owner(@JvmField val handler: Handler)
}
