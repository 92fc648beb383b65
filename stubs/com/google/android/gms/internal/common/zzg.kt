// Stand-in for Play services' internal handler (an AAR, not served as a jar): a plain Handler.
package com.google.android.gms.internal.common

import android.os.Handler
import android.os.Looper

class zzg(looper: Looper) : Handler(looper)
