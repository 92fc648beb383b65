// Stand-in for Media3's ChunkSource (an AAR, not served as a jar): the type alone.
package androidx.media3.exoplayer.source.chunk

/**
 * Declares none of Media3's ChunkSource methods.
 */
interface ChunkSource
