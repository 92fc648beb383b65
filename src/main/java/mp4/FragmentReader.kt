package mp4

import androidx.media3.common.Format
import dash.RepresentationSlot
import extractor.MediaExtractor
import track.PlayerTag

// Reads fragmented MP4; flag 4 enables the event message track and 0x20 leaves subtitles unparsed.
class FragmentReader(
    @JvmField val parserFactory: RepresentationSlot,
    @JvmField val flags: Int,
    @JvmField val timestampAdjuster: Any?,
    @JvmField val sideloadedTrack: Any?,
    @JvmField val closedCaptionFormats: List<Format>?,
    @JvmField val playerTag: PlayerTag?
) : MediaExtractor
