/*
 * Applies one fixed set of camera and focus settings to a BarcodeView, overwriting whatever was
 * set on it before.
 */
package app.dispatch

import com.journeyapps.barcodescanner.BarcodeView

object BarcodeHelper {

    // The scanner uses the back camera with continuous autofocus.
    @JvmStatic
    fun configure(view: BarcodeView) {
        view.requestedCameraId = 0
        view.autoFocusEnabled = true
        view.continuousFocusEnabled = true
    }
}
