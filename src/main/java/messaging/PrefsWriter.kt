/*
 * Bundles the preferences, key and separator with an in-memory ArrayDeque of strings, which
 * rejects null elements.
 */
package messaging

import android.content.SharedPreferences
import java.util.ArrayDeque

// Keeps a queue of strings in preferences under key, each followed by separator.
class PrefsWriter(@JvmField val prefs: SharedPreferences, @JvmField val key: String, @JvmField val separator: String) {

    @JvmField
    val queue = ArrayDeque<String>()
}
