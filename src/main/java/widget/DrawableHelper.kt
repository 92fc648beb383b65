/*
 * Widget drawable helpers: a refresh for container drawables on one platform level, and a mapping
 * from tintMode attribute values to blend modes.
 */
package widget

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.os.Build

object DrawableHelper {

    // On API 21 a DrawableContainer can show a stale child until its state changes: setting a
    // state and then its own again refreshes it.
    @JvmStatic
    fun fixDrawable(drawable: Drawable) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && drawable is DrawableContainer) {
            val state = drawable.state
            // Any state that differs from the saved one forces the container to reselect its
            // child.
            drawable.state = intArrayOf(android.R.attr.state_checked)
            // Restoring the saved array second matters, because stopping after the checked state
            // would leave the drawable drawn as checked.
            drawable.state = state
        }
    }

    // The tintMode attribute's enum value as a mode.
    @JvmStatic
    fun parseTintMode(value: Int, defaultMode: PorterDuff.Mode?): PorterDuff.Mode? {
        // Only the six listed values map to a mode; any other, such as 0, returns defaultMode,
        // which may itself be null.
        return when (value) {
            3 -> PorterDuff.Mode.SRC_OVER
            5 -> PorterDuff.Mode.SRC_IN
            9 -> PorterDuff.Mode.SRC_ATOP
            14 -> PorterDuff.Mode.MULTIPLY
            15 -> PorterDuff.Mode.SCREEN
            16 -> PorterDuff.Mode.ADD
            else -> defaultMode
        }
    }
}
