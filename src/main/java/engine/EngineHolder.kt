/*
 * Wraps the FlutterJNI instance so it can be passed as one value.
 */
package engine

import io.flutter.embedding.engine.FlutterJNI

class EngineHolder(@JvmField val jni: FlutterJNI)
