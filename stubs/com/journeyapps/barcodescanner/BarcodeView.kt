// Stand-in for the barcode scanner library's BarcodeView (an AAR, not served as a jar): a View
// holding the camera settings the scanner is started with.
package com.journeyapps.barcodescanner

import android.content.Context
import android.view.View

/**
 * Extends View directly, where the library's extends CameraPreview.
 */
class BarcodeView(context: Context) : View(context) {

    @JvmField
    var requestedCameraId: Int = -1

    @JvmField
    var autoFocusEnabled: Boolean = false

    @JvmField
    var continuousFocusEnabled: Boolean = false
}
