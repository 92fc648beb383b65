/*
 * Wraps the scanner's view so it can be passed as one value.
 */
package scanner

import android.view.View

class ScannerHolder(@JvmField val view: View)
