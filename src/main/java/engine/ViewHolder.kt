/*
 * Holds an EngineHolder, giving access to its FlutterJNI through engine.jni.
 */
package engine

class ViewHolder(@JvmField val engine: EngineHolder)
