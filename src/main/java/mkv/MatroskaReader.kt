package mkv

import dash.RepresentationSlot
import extractor.MediaExtractor

// Reads WebM and Matroska; flag 2 leaves subtitles unparsed.
class MatroskaReader(@JvmField val parserFactory: RepresentationSlot, @JvmField val flags: Int) : MediaExtractor
