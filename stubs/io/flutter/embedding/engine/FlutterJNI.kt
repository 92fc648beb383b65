// Stand-in for the Flutter engine's JNI bridge (the engine is not rebuilt here): it records the
// font manager prefetch.
package io.flutter.embedding.engine

class FlutterJNI {

    @JvmField
    var fontManagerPrefetched: Boolean = false

    fun prefetchDefaultFontManager() {
        fontManagerPrefetched = true
    }
}
