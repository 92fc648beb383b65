/*
 * Passes a view's styled attributes to the platform store, and does nothing on releases that lack
 * the call.
 */
package view

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.util.AttributeSet
import android.view.View

object ViewAttributes {

    // Keeps the attributes a view was styled with for the layout inspector, from API 29.
    @JvmStatic
    fun saveAttributeData(view: View, context: Context, styleable: IntArray, attrs: AttributeSet?, typedArray: TypedArray, defStyleAttr: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The final argument, the default style resource, is always 0.
            view.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, 0)
        }
    }
}
