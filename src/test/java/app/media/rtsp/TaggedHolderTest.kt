/*
 * Checks TaggedHolder, whose constructors take differing arguments and give it a different job
 * each time: building DASH representation slots, choosing base URLs, seeking in transport streams,
 * building RTSP requests, delivering session results, looking up timeline values, managing
 * lifecycle callbacks, setting view sensitivity, loading image attributes and tints, splitting
 * strings, building maps, rendering JSON paths and running a worker thread. Each test reads the
 * holder's target or value fields to reach what it built, so those fields stand for different
 * types in different tests.
 */
package app.media.rtsp

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.Format
import androidx.media3.exoplayer.rtsp.RtspMediaSource.RtspPlaybackException
import app.media.R
import base.ExtractorSettings
import com.google.android.gms.common.api.internal.LifecycleCallback
import common.ParsableBuffer
import common.TimeAdjuster
import dash.RepresentationSlot
import descriptors.ElementDescriptor
import descriptors.Kinds
import extractor.SeekInput
import extractor.SeekResult
import jpeg.JpegReader
import json.PathMarker
import manifest.BaseLocation
import manifest.StreamManifest
import manifest.TrackSet
import manifest.Variant
import matching.SeparatorMatcher
import mkv.MatroskaReader
import mp4.FragmentReader
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rtsp.SessionClient
import selection.TrackChoice
import session.SessionRequest
import session.SessionStub
import session.TimelineSource
import subtitle.CueExtractor
import subtitle.TranscodingExtractor
import tint.TintSpec
import urls.ExclusionTracker
import worker.WorkerTask
import java.util.AbstractMap.SimpleEntry
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TaggedHolderTest {

    /**
     * The location's URL, service location and name all come from name; the weight defaults to 1.
     */
    private fun location(name: String, priority: Int, weight: Int = 1) = BaseLocation("http://$name/", name, priority, weight)

    /**
     * The first two variants form one track set and the rest another, inside a single period of
     * 5000000 us; the choice selects every variant by its index.
     */
    private fun slots(settings: ExtractorSettings, tracker: ExclusionTracker, vararg variants: Variant): Array<RepresentationSlot?> {
        val sets = listOf(TrackSet(variants.take(2)), TrackSet(variants.drop(2)))
        val holder = TaggedHolder(
            settings, null, StreamManifest(listOf(StreamManifest.Period(5_000_000L, sets))), tracker, 0,
            intArrayOf(0, 1), TrackChoice(IntArray(variants.size) { it }), 2, null, 0L, 3, true, null, null
        )
        @Suppress("UNCHECKED_CAST")
        return holder.value as Array<RepresentationSlot?>
    }

    private fun variant(mime: String, vararg urls: BaseLocation) = Variant(Format(mime), urls.toList(), null)

    @Test
    fun dashSlotsGetTheReaderTheirMimeTypeCallsFor() {
        // A holder built around a loader exposes its default extractor settings as its target.
        val settings = TaggedHolder(object : loader.SourceLoader {}).target as ExtractorSettings
        val url = location("a", 1)
        val mimes = listOf("video/mp4", "video/webm", "image/jpeg", "text/vtt")
        var slots = slots(settings, ExclusionTracker(), *mimes.map { variant(it, url) }.toTypedArray())
        assertEquals(0x24, (slots[0]!!.extractor!!.extractor as FragmentReader).flags)
        assertEquals(3, (slots[1]!!.extractor!!.extractor as MatroskaReader).flags)
        assertTrue(slots[2]!!.extractor!!.extractor is JpegReader)
        // A vtt variant gets no extractor by default, yet still carries the period duration and
        // its location.
        assertNull(slots[3]!!.extractor)
        assertEquals(5_000_000L, slots[3]!!.periodDurationUs)
        assertSame(url, slots[3]!!.location)

        // These settings have a parser factory, so subtitles are parsed while extracting.
        val parsing = ExtractorSettings(5, true)
        parsing.parserFactory = RepresentationSlot(5)
        slots = slots(parsing, ExclusionTracker(), *mimes.map { variant(it, url) }.toTypedArray())
        // The mp4 flags drop from 0x24 to 4 and the webm flags from 3 to 1, so bits 0x20 and 0x2
        // depend on the settings.
        assertEquals(4, (slots[0]!!.extractor!!.extractor as FragmentReader).flags)
        assertEquals(1, (slots[1]!!.extractor!!.extractor as MatroskaReader).flags)
        // The jpeg reader is wrapped rather than replaced.
        assertTrue((slots[2]!!.extractor!!.extractor as TranscodingExtractor).underlying() is JpegReader)
        assertEquals("WebVTT", (slots[3]!!.extractor!!.extractor as CueExtractor).parser)
    }

    @Test
    fun baseUrlChoiceSkipsExclusionsAndDrawsTheLowestPriorityGroupByWeight() {
        val draws = ArrayList<Int>()
        val tracker = ExclusionTracker(object : Random() {
            override fun nextInt(bound: Int): Int {
                draws.add(bound)
                return 1
            }
        })
        val settings = TaggedHolder(object : loader.SourceLoader {}).target as ExtractorSettings
        val urls = arrayOf(location("b", 1, 3), location("z", 2), location("w", 0), location("a", 1, 1))
        // An exclusion ending 60 seconds from now stays in force for the whole test.
        val far = SystemClock.elapsedRealtime() + 60_000L
        tracker.excludedLocations["w"] = far
        fun choose() = slots(settings, tracker, variant("video/mp4", *urls))[0]!!.location!!.serviceLocation
        // Weights 3 then 1 after sorting by priority: a draw of 1 of 4 picks b, and later slots reuse it.
        assertEquals("b", choose())
        assertEquals("b", choose())
        // Only one draw was made, so the second choice came from the selection cache.
        assertEquals(listOf(4), draws)
        tracker.excludedPriorities[1] = far
        // With priority 1 excluded, z is the only location left in a usable group.
        assertEquals("z", choose())
        tracker.excludedPriorities[2] = far
        // With every remaining group excluded, the choice is b again.
        assertEquals("b", choose())
        tracker.excludedLocations["w"] = SystemClock.elapsedRealtime() - 1
        // w's exclusion ended a millisecond ago, so it is pruned, and w, at priority 0, becomes
        // the lowest group.
        assertEquals("w", choose())
    }

    /**
     * Builds a 188-byte packet with PID pid, an adaptation field filling the rest of the packet,
     * and, when pcr90k is given, the PCR flag and base.
     */
    private fun packet(pid: Int, pcr90k: Long?): ByteArray {
        val packet = ByteArray(188)
        packet[0] = 0x47
        packet[1] = (pid shr 8).toByte()
        packet[2] = pid.toByte()
        packet[3] = 0x20
        packet[4] = 183.toByte()
        if (pcr90k != null) {
            packet[5] = 0x10
            // Shifts of 25, 17, 9 and 1 place base bits 32 to 1 in bytes 6 to 9, which is the
            // layout PacketUtil.readPcr reverses.
            for (i in 0..3) packet[6 + i] = (pcr90k shr (25 - 8 * i)).toByte()
            // The lowest bit of the base goes in the top bit of byte 10.
            packet[10] = ((pcr90k and 1) shl 7).toByte()
        }
        return packet
    }

    /**
     * Input that starts at position 1000 and always fills the request from the start of bytes.
     */
    private fun input(bytes: ByteArray) = object : SeekInput {
        override val position = 1000L
        override val length = 1000L + bytes.size
        override fun readFully(target: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
            bytes.copyInto(target, offset, 0, length)
            return true
        }
    }

    private fun assertSeek(type: Int, timestamp: Long, position: Long, result: SeekResult) {
        assertEquals(listOf(type.toLong(), timestamp, position), listOf(result.type.toLong(), result.timestamp, result.position))
    }

    @Test
    fun tsSeekFindsThePcrAroundTheTarget() {
        // 0x100 is the PID whose PCRs the holder reads.
        val holder = TaggedHolder(0x100, TimeAdjuster())
        // PCRs at 1 s, 2 s and 3 s, with a packet of another PID first.
        val bytes = packet(0x101, 45_000L) + packet(0x100, 90_000L) + packet(0x100, 180_000L) + packet(0x100, 270_000L)
        val unset = -9223372036854775807L
        // A target of 0.5 s lies before the first PCR of PID 0x100, so the result has type -1, the
        // first PCR of 1000000 us and the input start of 1000.
        assertSeek(-1, 1_000_000L, 1000L, holder.findSeekPoint(input(bytes), 500_000L))
        // 2.05 s and 2.5 s both lie between the 2 s and 3 s PCRs and both give type 0 at 1000 + 2
        // × 188 = 1376, the start of the 2 s packet.
        assertSeek(0, unset, 1376L, holder.findSeekPoint(input(bytes), 2_050_000L))
        assertSeek(0, unset, 1376L, holder.findSeekPoint(input(bytes), 2_500_000L))
        // A target past the last PCR gives type -2 with that PCR's 3000000 us and 1000 + 4 × 188 =
        // 1752, the end of the input.
        assertSeek(-2, 3_000_000L, 1752L, holder.findSeekPoint(input(bytes), 5_000_000L))
        // With no packet of the PID, the result is the NOT_FOUND constant itself.
        assertSame(SeekResult.NOT_FOUND, holder.findSeekPoint(input(packet(0x101, 90_000L)), 0L))
        holder.writePayload()
        // After writePayload, the holder's buffer has no bytes left.
        assertEquals(0, (holder.target as ParsableBuffer).bytesLeft())
    }

    @Test
    fun rtspRequestsCarryRisingCseqAuthorizationAndAreSentOnce() {
        val sent = ArrayList<List<String>>()
        val client = SessionClient({ sent.add(it) }, "UA")
        client.sessionId = "S1"
        val holder = TaggedHolder(client)
        val uri = Uri.parse("rtsp://h/a")
        holder.registerRequest(holder.createRequest(2, "S1", mapOf("Accept" to "x"), uri))
        // The request line is followed by CSeq, User-Agent, Session and the extra headers, then a
        // blank line and an empty body.
        assertEquals(listOf("DESCRIBE rtsp://h/a RTSP/1.0", "CSeq: 0", "User-Agent: UA", "Session: S1", "Accept: x", "", ""), sent[0])
        // Registering a request also keeps it in pendingRequests under its CSeq.
        assertSame(holder.value, client.pendingRequests.get(0))

        client.authUserInfo = "u:p"
        client.authInfo = SessionClient.AuthInfo("Basic", "r", "n")
        // The Basic scheme builds its header from authUserInfo.
        assertEquals("Basic dTpw", holder.createRequest(2, null, mapOf(), uri).headers.get("Authorization"))
        client.authInfo = SessionClient.AuthInfo("Digest", "r", "n")
        val digest = holder.createRequest(2, null, mapOf(), uri).headers.get("Authorization")!!
        // The digest header ends with the request URI and the computed response.
        assertTrue(digest, digest.endsWith("uri=\"rtsp://h/a\", response=\"d5ff52dc472e71f47f704480e7d03eb4\""))
        client.authInfo = SessionClient.AuthInfo("Other", "r", "n")
        val request = holder.createRequest(2, null, mapOf(), uri)
        assertNull(request.headers.get("Authorization"))
        // An unknown scheme adds no Authorization header and stores an RtspPlaybackException on
        // the client.
        assertTrue(client.error is RtspPlaybackException)

        val repeated = holder.createRequest(2, null, mapOf(), uri)
        // Requests 1 to 3 used CSeq 1 to 3, so this one holds CSeq 4; putting it into
        // pendingRequests first makes its CSeq a duplicate.
        client.pendingRequests.put(4, repeated)
        assertThrows(IllegalStateException::class.java) { holder.registerRequest(repeated) }
        // The rejected request was never sent.
        assertEquals(1, sent.size)

        client.authInfo = null
        // The resend copies the DESCRIBE headers under the next CSeq, 5, and adds no Authorization
        // header now that authInfo is null.
        holder.resendWithHeaders()
        assertEquals(listOf("DESCRIBE rtsp://h/a RTSP/1.0", "CSeq: 5", "User-Agent: UA", "Session: S1", "Accept: x", "", ""), sent[1])
    }

    @Test
    fun sessionResultsReachTheRequestOnTheOwnersThread() {
        val request = SessionRequest()
        val holder = TaggedHolder(SessionStub(SessionStub.Owner(Handler(Looper.getMainLooper()))), request, 7)
        holder.onSuccess(listOf("a"))
        assertEquals(listOf("a"), request.results.get(7))
        val other = Thread { TaggedHolder(SessionStub(SessionStub.Owner(Handler(Looper.getMainLooper()))), request, 8).onSuccess(listOf("b")) }
        other.start()
        other.join()
        // The result from the other thread waits on the main looper until it idles.
        assertNull(request.results.get(8))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("b"), request.results.get(8))
    }

    @Test
    fun timelineCursorGivesTheValueOfTheGreatestKeyNotAbove() {
        val holder = TaggedHolder(object : TimelineSource {})
        @Suppress("UNCHECKED_CAST")
        val values = holder.value as SparseArray<Any?>
        values.put(10, "a")
        values.put(20, "b")
        values.put(30, "c")
        // 25 gives b and an exact 30 gives c; 5 lies below every key and gives the first value, a.
        assertEquals(listOf("b", "c", "a", "b"), listOf(25, 30, 5, 20).map { holder.findValueAt(it) })
    }

    /**
     * Records every bundle passed to onCreate and saves its name under "k".
     */
    private class Callback(val name: String) : LifecycleCallback() {
        val created = ArrayList<Bundle?>()
        override fun onCreate(savedInstanceState: Bundle?) {
            created.add(savedInstanceState)
        }
        override fun onSaveInstanceState(outState: Bundle) {
            outState.putString("k", name)
        }
    }

    @Test
    fun lifecycleCallbacksSaveAndCreateUnderTheirTags() {
        val counter = TaggedHolder(14, 0.toByte())
        // nextId counts up from 0.
        assertEquals(listOf(0, 1), listOf(counter.nextId(), counter.nextId()))

        val holder = TaggedHolder(14, 0.toByte())
        val a = Callback("a")
        holder.registerCallback("a", a)
        holder.registerCallback("b", Callback("b"))
        val error = assertThrows(IllegalArgumentException::class.java) { holder.registerCallback("a", Callback("x")) }
        assertEquals("LifecycleCallback with tag a already added to this fragment.", error.message)
        val state = Bundle()
        holder.dispatchSaveInstanceState(state)
        // Each callback's state is saved in its own bundle under its tag.
        assertEquals("b", state.getBundle("b")!!.getString("k"))
        state.putBundle("late", Bundle())
        holder.dispatchCreate(state)
        // dispatchCreate hands each callback the bundle stored under its tag.
        assertEquals("a", a.created.single()!!.getString("k"))
        val late = Callback("late")
        holder.registerCallback("late", late)
        // A callback added after creation is not created during registerCallback.
        assertTrue(late.created.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        // Its onCreate arrives after the main looper runs, with the bundle saved under its tag.
        assertSame(state.getBundle("late"), late.created.single())
    }

    /**
     * Counts invalidate calls, so a test can see whether a change redrew the view.
     */
    private class CountingView(context: android.content.Context) : View(context) {
        var invalidations = 0
        override fun invalidate() {
            invalidations++
            super.invalidate()
        }
    }

    @Test
    fun contentSensitivityIsReadAndSetOnTheViewById() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = CountingView(activity)
        view.id = 42
        activity.setContentView(view)
        val channel = channel.SensitivityChannel()
        val holder = TaggedHolder(42, activity, channel)
        // Constructing the holder registers it as the channel's handler.
        assertSame(holder, channel.handler)
        holder.setContentSensitivity(View.CONTENT_SENSITIVITY_SENSITIVE)
        assertEquals(View.CONTENT_SENSITIVITY_SENSITIVE, holder.getContentSensitivity())
        val invalidations = view.invalidations
        holder.setContentSensitivity(View.CONTENT_SENSITIVITY_SENSITIVE)
        // Setting the value the view already has causes no invalidation.
        assertEquals(invalidations, view.invalidations)
        // An id with no matching view throws IllegalArgumentException.
        val error = assertThrows(IllegalArgumentException::class.java) { TaggedHolder(43, activity, channel).getContentSensitivity() }
        assertEquals("FlutterView with ID 43not found", error.message)
    }

    @Test
    fun imageViewAttributesSetDrawableTintAndMode() {
        val context = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.srcCompat, "@android:drawable/ic_media_play")
            .addAttribute(R.attr.tint, "#ff0000")
            .addAttribute(R.attr.tintMode, "multiply")
            .build()
        val view = ImageView(context)
        TaggedHolder(view).loadAttributes(attrs, 0)
        assertTrue(view.drawable != null)
        assertEquals(Color.RED, view.imageTintList!!.defaultColor)
        assertEquals(PorterDuff.Mode.MULTIPLY, view.imageTintMode)
        val own = ColorDrawable(Color.BLACK)
        val second = ImageView(context)
        second.setImageDrawable(own)
        TaggedHolder(second).loadAttributes(attrs, 0)
        // A view that already has a drawable keeps that drawable.
        assertSame(own, second.drawable)

        val holder = TaggedHolder(second)
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
        holder.target = TintSpec(ColorStateList(states, intArrayOf(Color.BLUE, Color.GRAY)), null)
        // The list's color for the view's current state is used with SRC_IN, because the spec has
        // no mode.
        holder.tintDrawable()
        assertEquals(PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), own.colorFilter)
        second.isEnabled = false
        holder.tintDrawable()
        // Once the view is disabled, the enabled entry no longer matches and the empty state set
        // gives gray.
        assertEquals(PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN), own.colorFilter)
    }

    @Test
    fun splitGivesEveryPieceUntrimmedUpToTheLimit() {
        val holder = TaggedHolder(SeparatorMatcher(','))
        val parts = holder.split("a, b,,c")
        assertEquals(listOf("a", " b", "", "c"), parts)
        assertThrows(UnsupportedOperationException::class.java) { (parts as MutableList<String>).add("d") }
        holder.index = 2
        // An index of 2 caps the count at two pieces, and the last piece keeps the rest of the
        // input.
        assertEquals(listOf("a", " b,,c"), holder.split("a, b,,c"))
    }

    @Test
    fun mapBuilderKeepsOrderGrowsAndRejectsDuplicatesAndNulls() {
        val other = TaggedHolder(1, 19).put("d", 4).buildImmutable()
        val map = TaggedHolder(1, 19).put("a", 1).put("b", 2)
            .putAll(listOf(SimpleEntry<Any?, Any?>("c", 3))).putAllMap(other as collect.ArrayBackedMap).buildImmutable()
        assertEquals(listOf("a", "b", "c", "d"), map.keys.toList())
        assertEquals(listOf(1, 2, 3, 4), map.values.toList())
        val duplicate = TaggedHolder(2, 19).put("a", 1).put("a", 2)
        // A duplicate key is accepted by put and rejected only by buildImmutable.
        assertThrows(IllegalArgumentException::class.java) { duplicate.buildImmutable() }
        // A null key or value is rejected at put time.
        assertThrows(NullPointerException::class.java) { TaggedHolder(2, 19).put(null, 1) }
        assertThrows(NullPointerException::class.java) { TaggedHolder(2, 19).put("a", null) }
    }

    /**
     * Every element is named "items", whatever its index.
     */
    private fun descriptor(kind: Kinds) = object : ElementDescriptor {
        override fun kind() = kind
        override fun elementName(index: Int) = "items"
    }

    @Test
    fun jsonPathRendersEachLevel() {
        val holder = TaggedHolder(arrayOfNulls<Any>(2), 2, intArrayOf(0, 2), 3)
        holder.ensureCapacity()
        assertArrayEquals(intArrayOf(0, 2, -1, -1), holder.target as IntArray)
        @Suppress("UNCHECKED_CAST")
        val levels = holder.value as Array<Any?>
        levels[0] = descriptor(Kinds.CLASS)
        levels[1] = descriptor(Kinds.LIST)
        levels[2] = "key"
        levels[3] = PathMarker.TOMBSTONE
        holder.index = 3
        // A class level renders as .items, a list level at index 2 as [2], a string key as
        // ['key'], and the tombstone adds nothing.
        assertEquals("\$.items[2]['key']", holder.toString())
    }

    @Test
    fun workerThreadRunsTasksOnSqflite() {
        val holder = TaggedHolder(0, 1)
        holder.start()
        val done = CountDownLatch(1)
        var name: String? = null
        holder.dispatch(WorkerTask {
            name = Thread.currentThread().name
            done.countDown()
        })
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals("Sqflite", name)
        holder.releaseThread()
        holder.releaseThread()
        // releaseThread can be called twice, and afterwards the holder's value is null.
        assertNull(holder.value)
    }
}
