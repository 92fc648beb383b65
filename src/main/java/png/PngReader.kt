/*
 * An extractor that keeps the flags it was built with and adds no members.
 */
package png

import extractor.MediaExtractor

class PngReader(@JvmField val flags: Int) : MediaExtractor
