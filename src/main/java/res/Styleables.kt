/*
 * Exposes the AppCompatImageView attribute array from the app's R class.
 */
package res

import app.media.R

object Styleables {

    // android:src, srcCompat, tint, tintMode, in that order.
    @JvmField
    val IMAGE_VIEW: IntArray = R.styleable.AppCompatImageView
}
