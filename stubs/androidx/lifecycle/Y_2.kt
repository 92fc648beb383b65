// Stand-in for AppCompat's styled-attribute wrapper (an AAR, not served as a jar): holds the
// TypedArray that e0 obtains.
package androidx.lifecycle

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet

class Y_2(private val context: Context, @JvmField val c: TypedArray) {

    // The color state list at index, from its resource when it names one.
    fun P(index: Int): ColorStateList? {
        val resourceId = c.getResourceId(index, 0)
        return if (resourceId != 0) context.getColorStateList(resourceId) else c.getColorStateList(index)
    }

    fun j0() {
        c.recycle()
    }

    companion object {
        @JvmStatic
        fun e0(context: Context, attrs: AttributeSet?, styleable: IntArray, defStyleAttr: Int): Y_2 =
            Y_2(context, context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0))
    }
}
