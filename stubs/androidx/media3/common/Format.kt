// Stand-in for Media3's Format (an AAR, not served as a jar): only the sample MIME type.
package androidx.media3.common

/**
 * Public one-field constructor, while Media3 builds Format through Format.Builder.
 */
class Format(@JvmField val sampleMimeType: String?)
