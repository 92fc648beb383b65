/*
 * A representation's format and base URLs. segmentIndex returns the index exactly as it was given,
 * which may be null.
 */
package manifest

import androidx.media3.common.Format

// One representation: its format, the base URLs it can be loaded from and its segment index.
class Variant(@JvmField val format: Format, @JvmField val baseUrls: List<BaseLocation>, private val index: Any?) {

    fun segmentIndex(): Any? = index
}
