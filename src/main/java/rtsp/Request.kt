/*
 * One request: the target URI, the method number, the headers and the body text.
 */
package rtsp

import android.net.Uri

class Request(@JvmField val uri: Uri, @JvmField val method: Int, @JvmField val headers: RequestHeaders, @JvmField val body: String)
