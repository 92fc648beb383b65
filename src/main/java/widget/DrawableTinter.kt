/*
 * Applies a TintSpec to a drawable as a single PorterDuff color filter, replacing any filter
 * already set.
 */
package widget

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import tint.TintSpec

object DrawableTinter {

    // Filters the drawable with the tint's color for the state, in its mode (SRC_IN when it has
    // none); a tint with neither clears the filter.
    @JvmStatic
    fun tintDrawable(drawable: Drawable, tint: TintSpec, state: IntArray) {
        if (tint.tintList == null && tint.tintMode == null) {
            drawable.clearColorFilter()
            return
        }
        // A state that no list entry matches gives transparent, and a spec with a mode but a null
        // list also filters with transparent.
        val color = tint.tintList?.getColorForState(state, Color.TRANSPARENT) ?: Color.TRANSPARENT
        drawable.colorFilter = PorterDuffColorFilter(color, tint.tintMode ?: PorterDuff.Mode.SRC_IN)
    }
}
