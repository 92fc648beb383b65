// Stand-in for AppCompat's TintTypedArray (an AAR, not served as a jar): wraps the TypedArray that
// obtainStyledAttributes obtains.
package androidx.appcompat.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet

class TintTypedArray(private val context: Context, @JvmField val wrappedTypeArray: TypedArray) {

    // The color state list at index, from its resource when it names one.
    fun getColorStateList(index: Int): ColorStateList? {
        val resourceId = wrappedTypeArray.getResourceId(index, 0)
        // Resolves the list through the context directly, where AppCompat goes through
        // AppCompatResources.
        return if (resourceId != 0) context.getColorStateList(resourceId)
        else wrappedTypeArray.getColorStateList(index)
    }

    fun recycle() {
        wrappedTypeArray.recycle()
    }

    companion object {
        @JvmStatic
        fun obtainStyledAttributes(
            context: Context,
            attrs: AttributeSet?,
            styleable: IntArray,
            defStyleAttr: Int
        ): TintTypedArray = TintTypedArray(context, context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0))
    }
}
