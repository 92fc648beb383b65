/*
 * Checks TaskRunner, which takes a target and an integer kind and, when run, performs the action
 * that kind selects on that target. Every test builds its targets under Robolectric, runs one or
 * more kinds, and asserts on the effects the target records: flags, collected calls, posted
 * notifications or looper work. Kinds that post to the main looper have their effect checked only
 * after the shadow looper idles, and some tests run a kind twice to show it acts once or depends
 * on state changed in between.
 */
package app.dispatch

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.lifecycle.ProcessLifecycleOwner
import app.media.rtsp.ControllerHolder
import appstate.AppStateHolder
import appstate.PlayerHost
import channel.ChannelResult
import com.google.android.gms.tasks.TaskCompletionSource
import com.journeyapps.barcodescanner.BarcodeView
import com.onesignal.common.threading.Waiter
import com.onesignal.core.internal.purchases.impl.TrackGooglePurchase
import com.ryanheise.audioservice.AudioService
import connectivity.NetworkMonitor
import credentialfetch.CredentialFetcher
import credentials.CredentialRequester
import disposal.Disposable
import engine.EngineHolder
import engine.ViewHolder
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.common.MethodChannel
import jobs.Canceller
import latch.CountdownLatch
import lifecyclehandling.LifecycleHandler
import listeners.ListenerQueue
import messaging.IntentTask
import messaging.PrefsWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import player.MediaPlayerState
import playback.PlaybackUpdater
import results.ResultCallback
import scanner.ScannerHolder
import scope.ScopeHolder
import serial.DrainTask
import session.SessionController
import session.StatusCode
import subscription.PendingRemoval
import subscription.Subscription
import work.RequestState
import work.Worker
import java.time.Duration
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {

    /**
     * The Robolectric application serves as the context for views, preferences and system
     * services.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Every call builds a new TaskRunner, so the only state carried between runs is what the
     * target holds.
     */
    private fun run(target: Any?, kind: Int) = TaskRunner(target, kind).run()

    @Test
    fun singleCallsReachTheirTargets() {
        val hits = ArrayList<Any?>()
        val view = BarcodeView(context)
        run(ScannerHolder(view), 0)
        // Kind 0 leaves the scanner view with camera id 0 and both focus flags on.
        assertEquals(listOf(0, true, true), listOf(view.requestedCameraId, view.autoFocusEnabled, view.continuousFocusEnabled))
        val controller = object : ControllerHolder.Controller() {
            override fun retry() { hits.add(if (retrying) "retrying" else "retry") }
        }
        // retrying starts true, yet hits expects "retry", so kind 2 must clear retrying before it
        // calls retry.
        controller.retrying = true
        run(ControllerHolder(controller), 2)
        // Nothing is asserted for kind 5; the run only has to complete.
        run(ScopeHolder(), 5)
        // The canceller records "cancel", which shows kind 7 calls it with a null argument.
        run(Canceller { hits.add(it ?: "cancel") }, 7)
        // A null target for kind 7 adds nothing, since hits holds only one "cancel".
        run(null, 7)
        run(Disposable { hits.add("dispose") }, 15)
        run(ResultCallback { hits.add(it ?: "result") }, 17)
        run(Worker { hits.add("execute") }, 19)
        run(LifecycleHandler { hits.add("handle") }, 24)
        run(ChannelResult(object : MethodChannel.Result {
            override fun notImplemented() { hits.add("notImplemented") }
        }), 25)
        // The order in hits matches the order of the runs above, so each call happens during its
        // own run.
        assertEquals(listOf("retry", "cancel", "dispose", "result", "execute", "handle", "notImplemented"), hits)
        val state = RequestState()
        run(state, 18)
        // Kind 18 sets the state to -1, which marks the request as given up.
        assertEquals(-1, state.state)
        val thread = HandlerThread("t").apply { start() }
        run(thread, 22)
        // The join waits at most 5 seconds, so a thread that kind 22 failed to quit would fail the
        // assertion below rather than hang.
        thread.join(5000)
        assertFalse(thread.isAlive)
        val jni = FlutterJNI()
        run(ViewHolder(EngineHolder(jni)), 26)
        val waiter = Waiter()
        run(waiter, 28)
        val tracker = TrackGooglePurchase()
        run(tracker, 99)
        // Kinds 26, 28 and 99 each set a single flag, so all three are checked together here.
        assertTrue(jni.fontManagerPrefetched && waiter.woken && tracker.itemsQueried)
    }

    @Test
    fun recreatesOnlyUnfinishedActivity() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val looper = shadowOf(Looper.getMainLooper())
        val first = controller.get()
        run(first, 1)
        looper.idle()
        // After idling, the controller holds a new instance.
        assertNotSame(first, controller.get())
        val finishing = controller.get()
        finishing.finish()
        // The same kind on a finishing activity leaves the controller on that instance.
        run(finishing, 1)
        looper.idle()
        assertSame(finishing, controller.get())
    }

    @Test
    fun writesQueueUnderKey() {
        val prefs = context.getSharedPreferences("p", Context.MODE_PRIVATE)
        val writer = PrefsWriter(prefs, "k", ",")
        writer.queue.add("a")
        writer.queue.add("b")
        run(writer, 3)
        // Each item is followed by the separator, so "a" and "b" with "," give "a,b," with a
        // trailing comma.
        assertEquals("a,b,", prefs.getString("k", null))
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun timeoutCompletesOnce() {
        val task = IntentTask(Intent("x"))
        run(task, 4)
        // A completion still pending is completed with a null result.
        assertTrue(task.completion.isComplete && task.completion.result == null)
        val late = IntentTask(Intent("x"))
        (late.completion as TaskCompletionSource<Any?>).trySetResult("done")
        // The completion already holds "done", and the run does not replace it.
        run(late, 4)
        assertEquals("done", late.completion.result)
    }

    @Test
    fun postsNotificationOnlyWhenShown() {
        val service = Robolectric.buildService(AudioService::class.java).create().get()
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        run(service, 6)
        assertEquals(0, manager.allNotifications.size)
        service.notificationCreated = true
        run(service, 6)
        // The one active notification has id 1124.
        assertEquals(listOf(1124), manager.activeNotifications.map { it.id })
    }

    @Test
    fun runsListenersUntilOneIsActive() {
        val queue = ListenerQueue()
        val log = ArrayList<String>()
        queue.queue.add(ListenerQueue.Entry { log.add("a${queue.queue.size}") })
        queue.queue.add(ListenerQueue.Entry { log.add("b${queue.queue.size}"); queue.active = "busy" })
        val last = ListenerQueue.Entry { log.add("c") }
        queue.queue.add(last)
        run(queue, 8)
        // The entry a logs size 3, so an entry is still queued while it runs and is removed
        // afterwards; b sets active, which ends the loop.
        assertEquals(listOf("a3", "b2"), log)
        // b is removed as well, and only the unrun c remains.
        assertEquals(listOf(last), queue.queue)
    }

    @Test
    fun sendsStatusAndFlushes() {
        val got = ArrayList<List<Any?>>()
        val controller = SessionController("s", SessionController.Notifier { got.add(it) })
        run(controller, 9)
        assertEquals(listOf(listOf("s", 1028, 20)), got.map { listOf(it[0], it[1], (it[2] as StatusCode).code) })
        assertTrue(controller.notifier.queued.isEmpty())
    }

    @Test
    fun stopsAtThreshold() {
        val host = PlayerHost()
        val holder = AppStateHolder(AppStateHolder.Playback(host))
        holder.lastTick = 299_999L
        run(holder, 10)
        // 299999 is one short of the threshold, so no stop is requested.
        assertFalse(host.stopRequested)
        holder.lastTick = 300_000L
        run(holder, 10)
        // Exactly 300000 meets the threshold, and lastTick is reset to 0.
        assertTrue(host.stopRequested && holder.lastTick == 0L)
    }

    @Test
    fun publishesActiveNetworkTransports() {
        val manager = context.getSystemService(ConnectivityManager::class.java)!!
        val states = ArrayList<List<String>>()
        val monitor = NetworkMonitor({ states.add(it) }, NetworkMonitor.Holder(manager))
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
        // Wifi comes first even though cellular was added first, so the published order does not
        // follow the order capabilities were added.
        run(monitor, 11)
        shadowOf(manager).setActiveNetworkInfo(null)
        run(monitor, 11)
        // With no active network info, the monitor publishes "none".
        assertEquals(listOf(listOf("wifi", "mobile"), listOf("none")), states)
    }

    @Test
    fun updatesPlaybackAndRearms() {
        var playing = true
        val player = object : MediaPlayerState {
            override fun isPlaying() = playing
            override fun position() = 42L
        }
        val session = MediaSessionCompat()
        val updater = PlaybackUpdater(player, session)
        val looper = shadowOf(Looper.getMainLooper())
        run(updater, 12)
        // A playing player gives state 3 (playing) at position 42, with actions 256.
        assertEquals("3 42 256", session.playbackState!!.let { "${it.state} ${it.position} ${it.actions}" })
        // With no handler set, the run posts nothing.
        assertTrue(looper.isIdle)
        playing = false
        run(updater, 12)
        // A paused player gives state 2.
        assertEquals(2, session.playbackState!!.state)
        updater.player = null
        updater.handler = Handler(Looper.getMainLooper())
        run(updater, 12)
        // With no player, the state is 2 at position 0.
        assertEquals("2 0", session.playbackState!!.let { "${it.state} ${it.position}" })
        session.playbackState = null
        // A rerun is posted 1000 ms later, so nothing appears at 999 ms and the state is set again
        // at the full second.
        looper.idleFor(Duration.ofMillis(999))
        assertNull(session.playbackState)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(2, session.playbackState!!.state)
    }

    @Test
    fun removesOnceAndOnCancel() {
        val told = ArrayList<Any?>()
        val subscription = Subscription()
        val removal = PendingRemoval(subscription, "a") { told.add(it) }
        run(removal, 13)
        run(removal, 13)
        // The second run of the same removal does not notify again.
        assertEquals(listOf("a"), told)
        assertTrue(subscription.pending.isEmpty())
        // Constructing the removal is enough to register it as pending, as the kind 14 run below
        // shows.
        PendingRemoval(subscription, "b") { told.add(it) }
        run(subscription, 14)
        assertEquals(listOf("a", "b"), told)
        // Kind 14 reports "b" and leaves nothing pending.
        assertTrue(subscription.pending.isEmpty())
    }

    @Test
    fun countsDownToZeroOnce() {
        var zeros = 0
        val latch = CountdownLatch(2) { zeros++ }
        run(latch, 16)
        assertEquals(0, zeros)
        run(latch, 16)
        assertEquals(1, zeros)
        run(latch, 16)
        // A run past zero stores an IllegalStateException instead of calling the callback again.
        assertTrue(zeros == 1 && latch.error is IllegalStateException)
        latch.done = true
        latch.error = null
        run(latch, 16)
        // With done set, a further run leaves the count at -1 and records no error.
        assertTrue(latch.count == -1L && latch.error == null)
    }

    @Test
    fun drainsOneItemPerPass() {
        val submitted = ArrayList<Runnable>()
        val task = DrainTask(Executor { submitted.add(it) })
        val log = ArrayList<Int>()
        fun check(expected: String) = assertEquals(expected, "$log ${submitted.size}")
        task.queue.add(Runnable { log.add(1) })
        task.queue.add(Runnable { log.add(2) })
        run(task, 20)
        // The first pass runs item 1 and submits once.
        check("[1] 1")
        submitted[0].run()
        // The submitted pass runs item 2 and, with the queue now empty, submits nothing more.
        check("[1, 2] 1")
        task.queue.add(Runnable { log.add(3) })
        task.running.set(true)
        run(task, 20)
        // While running is already true, a run does nothing: item 3 stays queued and nothing is
        // submitted.
        check("[1, 2] 1")
    }

    @Test
    fun failsCredentialRequests() {
        val errors = ArrayList<Exception>()
        val request = CredentialRequester.PendingRequest { errors.add(it) }
        run(CredentialRequester(request), 21)
        run(CredentialFetcher(request), 23)
        assertEquals(2, errors.count { it is GetCredentialUnknownException && it.message!!.startsWith("Failed to launch the selector UI") })
    }

    @Test
    fun sendsProcessLifecycleEvents() {
        fun events(started: Int, resumed: Int) = ProcessLifecycleOwner().let { it.startedCounter = started; it.resumedCounter = resumed; run(it, 27); "${it.registry.events} ${it.pauseSent} ${it.stopSent}" }
        // With one started and none resumed, only ON_PAUSE is sent.
        assertEquals("[ON_PAUSE] true false", events(1, 0))
        // With neither counter set, ON_PAUSE and ON_STOP are both sent.
        assertEquals("[ON_PAUSE, ON_STOP] true true", events(0, 0))
        // With one resumed, nothing is sent.
        assertEquals("[] false false", events(0, 1))
    }
}
