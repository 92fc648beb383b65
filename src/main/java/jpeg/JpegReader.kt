/*
 * An extractor that keeps the flags it was built with and adds no members.
 */
package jpeg

import extractor.MediaExtractor

class JpegReader(@JvmField val flags: Int) : MediaExtractor
