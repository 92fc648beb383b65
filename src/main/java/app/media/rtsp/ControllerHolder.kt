/*
 * Wraps a playback controller so it can be passed as one value; the controller's retrying flag
 * starts false.
 */
package app.media.rtsp

class ControllerHolder(@JvmField val controller: Controller) {

    // The caller's playback controller: retry() starts loading again, retrying tells that a
    // retry is under way.
    abstract class Controller {

        @JvmField
        var retrying: Boolean = false

        abstract fun retry()
    }
}
