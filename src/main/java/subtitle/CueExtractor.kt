package subtitle

import androidx.media3.common.Format
import extractor.MediaExtractor

// Reads a text track with the parser its format calls for.
class CueExtractor(@JvmField val parser: Any, @JvmField val format: Format) : MediaExtractor
