/*
 * Pairs an intent with a completion source whose task other code can wait on.
 */
package messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

// An intent being handled; completion finishes when it is done or has taken too long.
class IntentTask(@JvmField val intent: Intent) {

    @JvmField
    val completion = TaskCompletionSource<Void?>()
}
