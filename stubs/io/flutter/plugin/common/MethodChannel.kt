// Stand-in for Flutter's MethodChannel (the engine is not rebuilt here): only its Result, which the
// engine hands in.
package io.flutter.plugin.common

class MethodChannel {

    /**
     * Lacks Flutter's success and error methods.
     */
    interface Result {
        fun notImplemented()
    }
}
