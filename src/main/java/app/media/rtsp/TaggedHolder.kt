/*
 * Holds one of many unrelated roles in a single object, chosen by the constructor that built it: a
 * DASH chunk source that picks a base URL and extractor per track, a TS PCR seek searcher, a
 * HandlerThread worker, a key/value array builder, a lifecycle callback registry, an RTSP request
 * sender, and helpers for image views, content sensitivity, path rendering, splitting and sparse
 * lookup. The three fields value, target and index mean something different in each role, and each
 * method casts them to the types its own constructor stored. Calls must follow each role's order:
 * start before dispatch, dispatchCreate before late callbacks are posted, and registerRequest
 * before resendWithHeaders.
 */
package app.media.rtsp

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Pair
import android.util.SparseArray
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.TintTypedArray
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.Format
import androidx.media3.common.ParserException
import androidx.media3.exoplayer.rtsp.RtspMediaSource.RtspPlaybackException
import androidx.media3.exoplayer.source.chunk.ChunkSource

import com.google.android.gms.common.api.internal.LifecycleCallback
import com.google.android.gms.internal.common.zzg

import java.io.Serializable
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.concurrent.ConcurrentLinkedDeque

import app.media.R
import base.ExtractorSettings
import base.MimeKinds
import channel.SensitivityChannel
import checks.Asserts
import chunk.ExtractorWrapper
import collect.ArrayBackedMap
import collect.CapacityMath
import collect.CollectionChecks
import collect.DuplicateEntry
import collect.FrozenMap
import collect.KeyedLists
import collection.SmallArrayMap
import common.ParsableBuffer
import common.PlatformUtil
import common.TimeAdjuster
import compare.FieldComparator
import content.ResourceLoader
import dash.RepresentationSlot
import descriptors.ElementDescriptor
import descriptors.Kinds
import dispatch.OwnerTask
import extractor.MediaExtractor
import extractor.SeekInput
import extractor.SeekResult
import extractor.TimestampSearcher
import futures.ResultCallback
import headers.HeaderBuilder
import items.ItemSource
import jpeg.JpegReader
import json.PathMarker
import loader.SourceLoader
import loader.TransferObserver
import manifest.BaseLocation
import manifest.StreamManifest
import manifest.Variant
import matching.SeparatorMatcher
import mkv.MatroskaReader
import mp4.FragmentReader
import png.PngReader
import queue.DequeOwner
import res.Styleables
import rtsp.MessageSerializer
import rtsp.Request
import rtsp.RequestHeaders
import rtsp.SessionClient
import selection.TrackChoice
import session.ResultTask
import session.SessionRequest
import session.SessionStub
import session.TimelineSource
import split.NoneMatcher
import split.SplittingIterator
import subtitle.CueExtractor
import subtitle.TranscodingExtractor
import text.StringParts
import tint.TintSpec
import track.PlayerTag
import ts.PacketUtil
import upstream.ErrorSource
import urls.ExclusionTracker
import view.ViewAttributes
import widget.DrawableHelper
import widget.DrawableTinter
import worker.PendingCreateRunnable
import worker.WorkerPool
import worker.WorkerTask

// One holder shared by several unrelated roles; `kind` tells which role an instance plays.
open class TaggedHolder : WorkerPool, ChunkSource, TimestampSearcher, ResultCallback {

    /**
     * Fixed per instance. Only toString branches on it, and only kind 3 renders a path. Every
     * other method assumes the caller built the matching role and fails at its cast otherwise.
     */
    @JvmField
    val kind: Int

    /**
     * Main payload of the role, for example the slot array, the HandlerThread, the key/value
     * array, the callback map or the last Request sent.
     */
    @JvmField
    var value: Any? = null

    /**
     * Secondary state of the role, for example the Handler, the ParsableBuffer, a DuplicateEntry,
     * the path index array or the SessionClient.
     */
    @JvmField
    var target: Any? = null

    /**
     * Counter or cursor of the role: next id, entry count, next CSeq, path depth, sparse-array
     * position or thread priority.
     */
    @JvmField
    var index: Int = 0

    /**
     * The marker only selects this overload; value, target and index keep their defaults of null,
     * null and 0.
     */
    constructor(marker: Char, kind: Int) {
        this.kind = kind
    }

    constructor(value: Any?, index: Int, target: Serializable?, kind: Int) {
        this.kind = kind
        this.value = value
        this.index = index
        this.target = target
    }

    /**
     * Kind 16 stores a new concurrent deque as value, with index starting at 1 and the owner as
     * target.
     */
    constructor(owner: DequeOwner) {
        kind = 16
        value = ConcurrentLinkedDeque<Any?>()
        index = 1
        target = owner
    }

    /**
     * Kind 15 uses index as a view id looked up in the activity, and installs this holder as the
     * channel's handler.
     */
    constructor(viewId: Int, activity: FragmentActivity, channel: SensitivityChannel) {
        kind = 15
        value = activity
        index = viewId
        target = channel
        channel.handler = this
    }

    constructor(source: ItemSource, items: ArrayList<*>?, index: Int) {
        kind = 20
        value = source
        target = items
        this.index = index
    }

    constructor(index: Int, headers: RequestHeaders, name: String?) {
        kind = 12
        this.index = index
        value = headers
        target = name
    }

    /**
     * Kind 17 leaves target null, so tintDrawable does nothing until a TintSpec is stored there.
     */
    constructor(imageView: ImageView) {
        kind = 17
        index = 0
        value = imageView
    }

    /**
     * Kind 13 starts with an empty SparseArray and a cursor of -1, which findValueAt resets to 0
     * on first use.
     */
    constructor(source: TimelineSource) {
        kind = 13
        value = SparseArray<Any?>()
        target = source
        index = -1
    }

    /**
     * For kind 14, value is a synchronized map of lifecycle callbacks and index 0 means creation
     * has not been dispatched yet. Any other kind gets a plain lock object for nextId and an empty
     * map as target.
     */
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            14 -> {
                value = Collections.synchronizedMap(SmallArrayMap<Any?, Any?>(0))
                this.index = 0
            }
            else -> {
                value = Any()
                target = SmallArrayMap<Any?, Any?>(0)
            }
        }
    }

    /**
     * Kind 19 allocates two array slots per entry, keys at even and values at odd positions, with
     * index counting entries. Any other kind stores capacity as index, which start() passes to
     * HandlerThread as the thread priority.
     */
    constructor(capacity: Int, kind: Int) {
        this.kind = kind
        when (kind) {
            19 -> {
                value = arrayOfNulls<Any>(capacity * 2)
                this.index = 0
            }
            else -> {
                this.index = capacity
            }
        }
    }

    /**
     * Kind 8 uses index as the PCR PID passed to readPcr. The buffer in target is reused by every
     * findSeekPoint call and emptied by writePayload.
     */
    constructor(pcrPid: Int, adjuster: TimeAdjuster) {
        kind = 8
        index = pcrPid
        value = adjuster
        target = ParsableBuffer()
    }

    /**
     * Kind 6 stores a loader and ExtractorSettings built with a RepresentationSlot(5) as their
     * parser factory.
     */
    constructor(loader: SourceLoader) {
        kind = 6
        val settings = ExtractorSettings(5, false)
        settings.parserFactory = RepresentationSlot(5)
        target = settings
        value = loader
        index = 1
    }

    constructor(matcher: SeparatorMatcher) {
        kind = 18
        target = matcher
        value = NoneMatcher.INSTANCE
        index = Int.MAX_VALUE
    }

    constructor(
        settings: ExtractorSettings,
        errorSource: ErrorSource?,
        manifest: StreamManifest,
        exclusionTracker: ExclusionTracker,
        periodIndex: Int,
        adaptationSetIndices: IntArray,
        trackChoice: TrackChoice,
        trackType: Int,
        transferObserver: TransferObserver?,
        elapsedRealtimeOffsetMs: Long,
        maxSegmentsPerLoad: Int,
        enableEventMessageTrack: Boolean,
        closedCaptionFormats: ArrayList<Format>?,
        playerTag: PlayerTag?
    ) {
        // Kind 7 builds one RepresentationSlot per selected track, picking a base URL and a chunk
        // extractor for each.
        kind = 7
        target = manifest
        index = periodIndex
        val periodDurationUs = manifest.periodDurationUs(periodIndex)
        val adaptationSets = manifest.getPeriod(periodIndex).adaptationSets
        val variants = ArrayList<Variant>()
        // Representations of the chosen adaptation sets are flattened in order, so
        // trackChoice.indexInGroup indexes this list. For example, sets with 2 and 3
        // representations give indices 0–1 and 2–4.
        for (setIndex in adaptationSetIndices) {
            variants.addAll(adaptationSets[setIndex].representations)
        }
        value = arrayOfNulls<RepresentationSlot>(trackChoice.length())
        for (slotIndex in 0 until (value as Array<RepresentationSlot?>).size) {
            val variant = variants[trackChoice.indexInGroup(slotIndex)]
            val baseUrls = variant.baseUrls
            val now = SystemClock.elapsedRealtime()
            val excludedLocations = exclusionTracker.excludedLocations
            // Expired exclusions are pruned again for every slot, before that slot's base URLs are
            // filtered.
            ExclusionTracker.pruneExpired(now, excludedLocations)
            val excludedPriorities = exclusionTracker.excludedPriorities
            ExclusionTracker.pruneExpired(now, excludedPriorities)
            val candidates = ArrayList<BaseLocation>()
            for (urlIndex in 0 until baseUrls.size) {
                val location = baseUrls[urlIndex]
                // A base URL is a candidate only if neither its service location nor its priority
                // is currently excluded.
                if (!excludedLocations.containsKey(location.serviceLocation) &&
                    !excludedPriorities.containsKey(location.priority)
                ) {
                    candidates.add(location)
                }
            }
            // Base URL choice: lowest-priority group, weighted random pick, cached per group
            var selected: BaseLocation?
            if (candidates.size >= 2) {
                // After sorting, the group is the leading run of candidates that share the
                // priority of candidates[0].
                Collections.sort(candidates, FieldComparator(2))
                val priorityGroup = ArrayList<Pair<String, Int>>()
                val lowestPriority = candidates[0].priority
                var position = 0
                while (position < candidates.size && candidates[position].priority == lowestPriority) {
                    val location = candidates[position]
                    priorityGroup.add(Pair(location.serviceLocation, location.weight))
                    position++
                }
                // A group with one member is taken directly, without consulting or filling the
                // selection cache.
                if (position < candidates.size && priorityGroup.size == 1) {
                    selected = candidates[0]
                } else {
                    // The cache is keyed by the group's list of (service location, weight) pairs,
                    // so an identical group reuses the earlier random choice.
                    val cache = exclusionTracker.selectionCache
                    selected = cache[priorityGroup] as BaseLocation?
                    if (selected == null) {
                        val groupSize = priorityGroup.size
                        var groupIndex = 0
                        val group = candidates.subList(0, groupSize)
                        var totalWeight = 0
                        for (weightIndex in 0 until group.size) {
                            totalWeight += group[weightIndex].weight
                        }
                        // Picks weighted at random. With weights 3 and 1 the total is 4: a draw of
                        // 0–2 stays under the cumulative 3 and picks the first, and a draw of 3
                        // reaches the second. nextInt throws IllegalArgumentException if the total
                        // weight is not positive.
                        val randomWeight = exclusionTracker.random.nextInt(totalWeight)
                        var cumulativeWeight = 0
                        while (true) {
                            if (groupIndex < group.size) {
                                selected = group[groupIndex]
                                cumulativeWeight += selected.weight
                                if (randomWeight >= cumulativeWeight) {
                                    groupIndex++
                                    continue
                                }
                            } else {
                                // Taken only if the walk passes the end of the group.
                                selected = CollectionChecks.getLast(group) as BaseLocation
                            }
                            cache[priorityGroup] = selected
                            break
                        }
                    }
                }
            } else {
                // With fewer than two candidates, getOnlyElement is called with a null default,
                // and a null result is handled below.
                selected = CollectionChecks.getOnlyElement(candidates, null) as BaseLocation?
            }
            val slots = value as Array<RepresentationSlot?>
            if (selected == null) {
                // When every base URL is excluded, the first declared one is used anyway.
                selected = baseUrls[0]
            }
            val format: Format = variant.format
            val mimeType: String? = format.sampleMimeType
            val chunkExtractor: ExtractorWrapper? = run build@{
                var extractor: MediaExtractor
                // Text tracks get no extractor when subtitle parsing is off, so the slot receives
                // a null wrapper.
                if (MimeKinds.isText(mimeType)) {
                    if (!settings.parseSubtitles) {
                        return@build null
                    }
                    val parser = (settings.parserFactory as RepresentationSlot).createParser(format)
                    extractor = CueExtractor(parser, format)
                } else {
                    var matroskaFlags = 1
                    // WebM and Matroska MIME prefixes go to MatroskaReader. Any other type,
                    // including a null one, goes to JPEG, PNG or the fragment reader.
                    if (mimeType == null || !mimeType.startsWith("video/webm") && !mimeType.startsWith("audio/webm") &&
                        !mimeType.startsWith("application/webm") && !mimeType.startsWith("video/x-matroska") &&
                        !mimeType.startsWith("audio/x-matroska") && !mimeType.startsWith("application/x-matroska")
                    ) {
                        if (Objects.equals(mimeType, "image/jpeg")) {
                            extractor = JpegReader(1)
                        } else if (Objects.equals(mimeType, "image/png")) {
                            extractor = PngReader(0)
                        } else {
                            var flags: Int
                            if (enableEventMessageTrack) {
                                // Flag bits combine. An event message track gives 4, and turning
                                // subtitle parsing off adds 0x20, so both together give 0x24.
                                flags = 4
                            } else {
                                flags = 0
                            }
                            if (!settings.parseSubtitles) {
                                flags = flags or 0x20
                            }
                            val parserFactory = settings.parserFactory as RepresentationSlot
                            extractor = FragmentReader(parserFactory, flags, null, null, closedCaptionFormats, playerTag)
                        }
                    } else {
                        if (!settings.parseSubtitles) {
                            // The Matroska flags change from 1 to 3 when subtitles are not parsed.
                            matroskaFlags = 3
                        }
                        val parserFactory = settings.parserFactory as RepresentationSlot
                        extractor = MatroskaReader(parserFactory, matroskaFlags)
                    }
                }
                // When subtitles are parsed, any non-text extractor other than the fragment and
                // Matroska readers is wrapped for transcoding; here that means the JPEG and PNG
                // readers.
                if (settings.parseSubtitles && !MimeKinds.isText(mimeType) &&
                    extractor.underlying() !is FragmentReader && extractor.underlying() !is MatroskaReader
                ) {
                    val parserFactory = settings.parserFactory as RepresentationSlot
                    extractor = TranscodingExtractor(extractor, parserFactory)
                }
                ExtractorWrapper(extractor, trackType, format)
            }
            val indexInfo = variant.segmentIndex()
            // Each slot starts with a time offset of 0 and the segment index of its
            // representation.
            slots[slotIndex] = RepresentationSlot(periodDurationUs, variant, selected, chunkExtractor, 0L, indexInfo)
        }
    }

    constructor(client: SessionClient) {
        // Kind 11 is the RTSP role. index is the next CSeq and starts at 0.
        kind = 11
        target = client
    }

    constructor(stub: SessionStub, request: SessionRequest, index: Int) {
        // Kind 9 keeps the stub, the request and an index, which onSuccess forwards into a
        // ResultTask.
        kind = 9
        target = stub
        value = request
        this.index = index
    }

    /**
     * Errors are ignored in every role.
     */
    override fun onError(error: Throwable) {}

    override fun start() {
        // index is passed as the thread priority. dispatch needs the Handler set below, so start
        // must run first.
        val thread = HandlerThread("Sqflite", index)
        this.value = thread
        thread.start()
        this.target = Handler(thread.looper)
    }

    override fun releaseThread() {
        // Running it twice does nothing, because value is cleared after quit.
        if (this.value != null) {
            (this.value as HandlerThread).quit()
            this.value = null
            this.target = null
        }
    }

    // Scans up to 112800 bytes of TS packets (sync byte 0x47) for PCR timestamps around the target.
    override fun findSeekPoint(input: SeekInput, targetTimestamp: Long): SeekResult {
        val inputPosition = input.position
        // The window is at most 112800 bytes, which is 600 packets of 188 bytes, and is cut short
        // near the end of input.
        val bytesToSearch = Math.min(112800L, input.length - inputPosition).toInt()
        val buffer = target as ParsableBuffer
        buffer.reset(bytesToSearch)
        input.readFully(buffer.data, 0, bytesToSearch, false)
        val limit = buffer.limit
        var lastPacketEnd = -1L
        var lastPcrPosition = -1L
        // This sentinel marks "no PCR seen yet", and readPcr returns the same value when a packet
        // carries no PCR.
        var lastPcrTimestamp = -9223372036854775807L
        // The loop runs only while a whole packet could still fit.
        while (buffer.bytesLeft() >= 188) {
            val data = buffer.data
            var position = buffer.position

            // Resynchronizes by skipping bytes until the next sync byte.
            while (position < limit && data[position] != 71.toByte()) position++

            val packetEnd = position + 188
            if (packetEnd > limit) {
                break
            }
            val pcr = PacketUtil.readPcr(buffer, position, index)
            if (pcr != -9223372036854775807L) {
                val timestamp = (value as TimeAdjuster).adjustTsTimestamp(pcr)
                if (timestamp > targetTimestamp) {
                    // If the very first PCR already passes the target, the result is type -1 with
                    // that timestamp at the start of the window.
                    if (lastPcrTimestamp == -9223372036854775807L) return SeekResult(-1, timestamp, inputPosition)

                    // Otherwise the result is the position of the last PCR packet that did not
                    // pass the target.
                    return SeekResult(0, -9223372036854775807L, inputPosition + lastPcrPosition)
                } else {
                    lastPcrTimestamp = timestamp
                    // A PCR less than 100000 before the target counts as close enough. With a
                    // target of 1000000, a PCR of 950000 returns this packet, while 800000 is only
                    // recorded.
                    if (100000L + lastPcrTimestamp > targetTimestamp) return SeekResult(0, -9223372036854775807L, inputPosition + position.toLong())

                    lastPcrPosition = position.toLong()
                }
            }
            buffer.setPosition(packetEnd)
            lastPacketEnd = packetEnd.toLong()
        }
        // Every PCR in the window fell before the target. The result is type -2 with the last
        // timestamp, at the end of the last whole packet scanned.
        if (lastPcrTimestamp != -9223372036854775807L) {
            return SeekResult(-2, lastPcrTimestamp, inputPosition + lastPacketEnd)
        }
        return SeekResult.NOT_FOUND
    }

    /**
     * Works only after start() has stored the Handler.
     */
    override fun dispatch(task: WorkerTask) {
        (target as Handler).post(task.runnable)
    }

    override fun writePayload() {
        // Swaps in the empty byte array, so the buffer no longer holds the data read by the last
        // search.
        val empty = PlatformUtil.EMPTY_BYTES
        val buffer = target as ParsableBuffer
        buffer.reset(empty.size, empty)
    }

    fun buildImmutable(): FrozenMap {
        // Fails fast if a duplicate key was already recorded in target.
        val error = target as DuplicateEntry?
        if (error != null) {
            throw error.toException()
        }

        // The entry count, the pair array and this holder go to create, and target is checked
        // again afterwards, so a DuplicateEntry present after creation is thrown as well.
        val values = ArrayBackedMap.create(index, (value as Array<Any?>), this)

        val error2 = target as DuplicateEntry?
        if (error2 != null) {
            throw error2.toException()
        }
        return values
    }

    fun nextId(): Int {
        // Locks on value, so ids are handed out one at a time across threads: 0, 1, 2 and so on.
        synchronized(this.value!!) {
            return index++
        }
    }

    fun put(key: Any?, value: Any?): TaggedHolder {
        // Grows before writing. With an array of 4 holding two entries, a third put needs 6 slots
        // and triggers expandedCapacity.
        val requiredCapacity = (index + 1) * 2
        if (requiredCapacity > (this.value as Array<Any?>).size) {
            this.value = Arrays.copyOf(
                (this.value as Array<Any?>),
                CapacityMath.expandedCapacity((this.value as Array<Any?>).size, requiredCapacity)
            )
        }
        // Null keys and null values are rejected here, after any growth but before the count
        // changes.
        CollectionChecks.checkEntryNotNull(key, value)
        (this.value as Array<Any?>)[index * 2] = key
        (this.value as Array<Any?>)[index * 2 + 1] = value
        index++
        return this
    }

    fun putAllMap(map: ArrayBackedMap): TaggedHolder {
        return putAll(map.entries)
    }

    fun putAll(entries: Iterable<Map.Entry<Any?, Any?>>): TaggedHolder {
        if (entries is Collection<*>) {
            // The array is sized once when the entry count is known. Other iterables grow inside
            // put instead.
            val requiredCapacity = (index + entries.size) * 2
            if (requiredCapacity > (this.value as Array<Any?>).size) {
                this.value = Arrays.copyOf(
                    (this.value as Array<Any?>),
                    CapacityMath.expandedCapacity((this.value as Array<Any?>).size, requiredCapacity)
                )
            }
        }

        for ((key, value) in entries) {
            put(key, value)
        }
        return this
    }

    // Grows the path arrays to twice the current depth; new index slots start at -1.
    fun ensureCapacity() {
        // With index 4, both arrays get 8 slots: old indices are copied to the front and the rest
        // stay -1, while the new value slots are null.
        val newSize = index * 2
        this.value = (this.value as Array<Any?>).copyOf(newSize)
        val keys = IntArray(newSize)
        var i = 0
        while (i < newSize) {
            keys[i] = -1
            i++
        }
        (target as IntArray).copyInto(keys)
        target = keys
    }

    fun dispatchCreate(savedInstanceState: Bundle?) {
        // index 1 marks the registry as created, so registerCallback posts creation for callbacks
        // added later.
        this.index = 1
        this.target = savedInstanceState

        for ((key, value) in (value as Map<String, LifecycleCallback>)) {
            // Each callback receives the sub-bundle saved under its own tag, or null if there is
            // no saved state.
            value.onCreate(savedInstanceState?.getBundle(key))
        }
    }

    fun findValueAt(index: Int): Any? {
        // The cursor walks from its last position, which keeps nearby lookups cheap.
        if (this.index == -1) {
            this.index = 0
        }
        // The result is the entry with the greatest key at or below the query, or the first entry
        // when the query is below every key. With keys 0, 10 and 20, a query of 15 lands on 10,
        // and a following query of 5 steps back to 0.
        while (this.index > 0 && index < (this.value as SparseArray<Any?>).keyAt(this.index)) {
            this.index--
        }

        while (this.index < (this.value as SparseArray<Any?>).size() - 1 && index >= (this.value as SparseArray<Any?>).keyAt(this.index + 1)) {
            this.index++
        }
        return (this.value as SparseArray<Any?>).valueAt(this.index)
    }

    override fun onSuccess(result: Any?) {
        val items = result as List<*>
        val owner = (target as SessionStub).owner
        val request = value as SessionRequest
        // Forwards this holder, the stored index, the result list and the request, then hands the
        // task to postOrRun with the owner's handler.
        val task = ResultTask(this, index, items, request)
        PlatformUtil.postOrRun(owner.handler, OwnerTask(owner, request, task))
    }

    fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        val imageView = value as ImageView
        val context = imageView.context
        val styleable = Styleables.IMAGE_VIEW
        val attributes = TintTypedArray.obtainStyledAttributes(context, attrs, styleable, defStyleAttr)

        // The attribute data is saved before any value is read.
        ViewAttributes.saveAttributeData(imageView, imageView.context, styleable, attrs, attributes.wrappedTypeArray, defStyleAttr)
        try {
            var drawable: Drawable? = imageView.drawable

            val typedArray = attributes.wrappedTypeArray
            if (drawable == null) {
                // The srcCompat resource is loaded only when the view has no drawable yet.
                val resourceId = typedArray.getResourceId(R.styleable.AppCompatImageView_srcCompat, -1)
                if (resourceId != -1) {
                    drawable = ResourceLoader.getDrawable(imageView.context, resourceId)
                    if (drawable != null) {
                        imageView.setImageDrawable(drawable)
                    }
                }
            }
            // fixDrawable runs on both an existing drawable and one loaded from srcCompat.
            drawable?.let { DrawableHelper.fixDrawable(it) }
            if (typedArray.hasValue(R.styleable.AppCompatImageView_tint)) {
                imageView.imageTintList = attributes.getColorStateList(R.styleable.AppCompatImageView_tint)
            }
            if (typedArray.hasValue(R.styleable.AppCompatImageView_tintMode)) {
                // A tint mode of -1 is passed on unchanged, together with a null default.
                imageView.imageTintMode = DrawableHelper.parseTintMode(typedArray.getInt(R.styleable.AppCompatImageView_tintMode, -1), null)
            }
        } finally {
            // Recycled in finally, so the typed array is released even if reading fails.
            attributes.recycle()
        }
    }

    fun getContentSensitivity(): Int {
        // Before Vanilla Ice Cream no view is looked up, and the fixed value 2 is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            return 2
        }
        // Throws IllegalArgumentException when the activity has no view with the id stored in
        // index.
        val view =
            (value as FragmentActivity).findViewById<View>(
                index
            )
                ?: throw IllegalArgumentException(StringParts.join(index, "FlutterView with ID ", "not found"))

        return view.contentSensitivity
    }

    fun setContentSensitivity(contentSensitivity: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Unlike the getter, setting on older platforms throws instead of falling back.
            throw IllegalStateException("isSupported() should be called before attempting to set content sensitivity as it is not supported on this device.")
        }
        val view =
            (value as FragmentActivity).findViewById<View>(
                index
            )
                ?: throw IllegalArgumentException(StringParts.join(index, "FlutterView with ID ", "not found"))

        // Returning on an equal value avoids a needless invalidate.
        if (view.contentSensitivity == contentSensitivity) {
            return
        }
        view.contentSensitivity = contentSensitivity
        view.invalidate()
    }

    fun tintDrawable() {
        val imageView = value as ImageView
        val drawable = imageView.drawable
        if (drawable != null) {
            DrawableHelper.fixDrawable(drawable)
        }
        if (drawable != null) {
            // Tinting happens only when both a drawable and a TintSpec exist, and it uses the
            // view's current drawable state.
            val tint = target as TintSpec?
            if (tint != null) {
                DrawableTinter.tintDrawable(drawable, tint, imageView.drawableState)
            }
        }
    }

    // Renders the current element path, e.g. $.items[2]['key'].
    fun buildPath(): String {
        val builder = StringBuilder("\$")
        // index is the deepest level in use, so index + 1 entries are rendered.
        val depth = index + 1
        for (i in 0 until depth) {
            val element = (value as Array<Any?>)[i]
            if (element is ElementDescriptor) {
                if (element.kind() == Kinds.LIST) {
                    // List levels print their position in brackets unless it is still -1.
                    if ((target as IntArray)[i] != -1) {
                        builder.append("[")
                        builder.append((target as IntArray)[i])
                        builder.append("]")
                    }
                } else {
                    val elementIndex = (target as IntArray)[i]
                    // Other descriptor levels print the element name at a non-negative index. For
                    // example, index 0 of an object descriptor might give .items.
                    if (elementIndex >= 0) {
                        builder.append(".")
                        builder.append(element.elementName(elementIndex))
                    }
                }
            } else if (element !== PathMarker.TOMBSTONE) {
                builder.append("['")
                builder.append(element)
                builder.append("']")
            }
        }
        return builder.toString()
    }

    override fun toString(): String {
        when (kind) {
            3 -> return buildPath()
            else -> return super.toString()
        }
    }

    fun split(sequence: CharSequence): List<String> {
        val matcher = target as SeparatorMatcher
        // The matcher from target and this holder are passed to SplittingIterator, and the parts
        // are returned as a read-only list.
        val iterator = SplittingIterator(matcher, this, sequence)
        val parts = ArrayList<String>()
        while (iterator.hasNext()) {
            parts.add(iterator.next())
        }
        return Collections.unmodifiableList(parts)
    }

    fun dispatchSaveInstanceState(outState: Bundle?) {
        if (outState != null) {
            // Each callback writes into a fresh bundle stored under its tag, matching the lookup
            // in dispatchCreate. Nothing is saved when outState is null.
            for ((key, value) in (value as Map<String, LifecycleCallback>)) {
                val bundle = Bundle()
                value.onSaveInstanceState(bundle)
                outState.putBundle(key, bundle)
            }
        }
    }

    fun registerCallback(tag: String, lifecycleCallback: LifecycleCallback) {
        val map = value as MutableMap<String, Any?>
        // Tags must be unique, and a repeated tag throws before the map changes.
        if (map.containsKey(tag)) {
            val sb = StringBuilder(tag.length + 59)
            sb.append("LifecycleCallback with tag ")
            sb.append(tag)
            sb.append(" already added to this fragment.")
            throw IllegalArgumentException(sb.toString())
        }
        map[tag] = lifecycleCallback
        // Once dispatchCreate has run, a late callback gets its creation posted to the main looper
        // through PendingCreateRunnable.
        if (index > 0) {
            zzg(Looper.getMainLooper()).post(PendingCreateRunnable(this, lifecycleCallback, tag))
        }
    }

    fun createRequest(
        method: Int,
        sessionId: String?,
        headers: Map<String, String>,
        uri: Uri
    ): Request {
        val client = target as SessionClient
        val userAgent = client.userAgent
        // The CSeq is post-incremented, so each request from this holder gets the next number,
        // starting at 0.
        val seq = index++
        val builder = HeaderBuilder(
            seq,
            userAgent,
            sessionId
        )
        if (client.authInfo != null) {
            // Authorization requires user info whenever auth info exists, and a missing value
            // throws here.
            client.authUserInfo!!
            try {
                val authorization = client.authInfo!!.authorizationHeader(client.authUserInfo, uri, method)
                builder.add("Authorization", authorization)
            } catch (e: ParserException) {
                // A parse failure is reported to the client, and the request is still built, just
                // without an Authorization header.
                SessionClient.reportError(client, RtspPlaybackException(e))
            }
        }
        // Caller headers are added after the generated ones, and the body is an empty string.
        for ((key, value) in headers) {
            builder.add(key, value)
        }
        return Request(uri, method, RequestHeaders(builder), "")
    }

    fun resendWithHeaders() {
        val headers: KeyedLists = (value as Request).headers.values
        val extraHeaders = HashMap<String, String>()
        // The four headers that createRequest regenerates are dropped. For every other name, only
        // its last value is kept.
        for (name in headers.backing.keys) {
            if (name != "CSeq" &&
                name != "User-Agent" &&
                name != "Session" &&
                name != "Authorization"
            ) {
                extraHeaders.put(
                    name,
                    CollectionChecks.getLast(headers.get(name)) as String
                )
            }
        }

        val lastRequest = value as Request
        // The rebuilt request gets a new CSeq and the client's current session id. Sending it
        // makes it the new value, so a prior registerRequest is required.
        registerRequest(
            createRequest(
                lastRequest.method,
                (target as SessionClient).sessionId,
                extraHeaders, lastRequest.uri
            )
        )
    }

    fun registerRequest(request: Request) {
        val cseq = request.headers.get("CSeq")!!
        // A non-numeric CSeq makes parseInt throw before anything is stored.
        val sequenceNumber = Integer.parseInt(cseq)
        val client = target as SessionClient
        // A sequence number that is still pending fails this state check, so no two requests share
        // a slot.
        Asserts.checkState(client.pendingRequests.get(sequenceNumber) == null)
        client.pendingRequests.append(sequenceNumber, request)

        val message = MessageSerializer.serialize(request)

        client.sender.send(message)
        // Stored only after sending, so resendWithHeaders copies the most recent request.
        value = request
    }
}
