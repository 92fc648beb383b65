/*
 * Pairs a tint color list with a blend mode, either of which may be null.
 */
package tint

import android.content.res.ColorStateList
import android.graphics.PorterDuff

class TintSpec(@JvmField val tintList: ColorStateList?, @JvmField val tintMode: PorterDuff.Mode?)
