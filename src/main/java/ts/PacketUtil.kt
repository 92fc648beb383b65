/*
 * Reads transport stream packet fields by index from the buffer's backing array, so scanning
 * packets for clock references never moves the buffer's read position.
 */
package ts

import common.ParsableBuffer

object PacketUtil {

    // The 33-bit PCR base of the 188-byte packet at packetStart, when the packet has pcrPid and an
    // adaptation field carrying a PCR; otherwise -9223372036854775807.
    @JvmStatic
    fun readPcr(buffer: ParsableBuffer, packetStart: Int, pcrPid: Int): Long {
        val data = buffer.data
        val pid = (data[packetStart + 1].toInt() and 0x1F shl 8) or (data[packetStart + 2].toInt() and 0xFF)
        val hasAdaptationField = data[packetStart + 3].toInt() and 0x20 != 0
        // An adaptation field of at least 7 bytes can hold the flags byte plus the six PCR bytes,
        // and flag bit 0x10 marks the PCR as present.
        if (pid != pcrPid || !hasAdaptationField || data[packetStart + 4].toInt() and 0xFF < 7 ||
            data[packetStart + 5].toInt() and 0x10 == 0
        ) {
            return -9223372036854775807L
        }
        var pcr = 0L
        for (i in 6..9) {
            pcr = pcr shl 8 or (data[packetStart + i].toLong() and 0xFF)
        }
        // Bytes 6 to 9 give the top 32 bits, and the top bit of byte 10 is the lowest; a base of
        // 90000 is stored as 45000 with a clear bit and reads back as 45000 shl 1, which is 90000.
        return pcr shl 1 or ((data[packetStart + 10].toLong() and 0xFF) shr 7)
    }
}
