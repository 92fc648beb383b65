// Stand-in for AndroidX Fragment's FragmentActivity (an AAR, not served as a jar): a plain Activity.
package androidx.fragment.app

import android.app.Activity

/**
 * A plain Activity, unlike AndroidX's, which extends ComponentActivity.
 */
open class FragmentActivity : Activity()
