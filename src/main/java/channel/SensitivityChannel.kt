/*
 * Holds the handler for the channel's calls; it is null until set.
 */
package channel

import app.media.rtsp.TaggedHolder

// The content-sensitivity channel; handler answers its get and set calls.
class SensitivityChannel {

    @JvmField
    var handler: TaggedHolder? = null
}
