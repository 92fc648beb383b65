package chunk

import androidx.media3.common.Format
import extractor.MediaExtractor

// A chunk's extractor with the track type and format it reads.
class ExtractorWrapper(@JvmField val extractor: MediaExtractor, @JvmField val trackType: Int, @JvmField val format: Format)
