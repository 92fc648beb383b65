/*
 * Bundles many unrelated deferred actions into one Runnable: each instance pairs a target object
 * with an integer kind, and run() casts the target to the type that kind expects and performs one
 * short action on it. Callers pick the kind at construction and post the runner to a handler or
 * executor, and the runner holds no state beyond those two fields. A target of the wrong type for
 * its kind throws when run, and any kind outside 0 to 28, negative ones included, falls to the
 * purchase query branch. Kind 20 is the only branch that builds and schedules another TaskRunner.
 */
package app.dispatch

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.journeyapps.barcodescanner.BarcodeView
import com.onesignal.common.threading.Waiter
import com.onesignal.core.internal.application.impl.ApplicationService
import com.onesignal.core.internal.purchases.impl.TrackGooglePurchase
import com.ryanheise.audioservice.AudioService
import recreation.ActivityCallbacks
import recreation.ReflectionCache
import scope.ScopeHolder
import messaging.IntentTask
import messaging.PrefsWriter
import disposal.Disposable
import scanner.ScannerHolder
import listeners.ListenerQueue
import session.SessionController
import session.StatusCode
import appstate.AppStateHolder
import connectivity.NetworkMonitor
import playback.PlaybackUpdater
import subscription.PendingRemoval
import subscription.Subscription
import results.ResultCallback
import latch.CountdownLatch
import work.RequestState
import work.Worker
import netstate.NetworkMapper
import serial.DrainTask
import credentials.CredentialRequester
import credentialfetch.CredentialFetcher
import lifecyclehandling.LifecycleHandler
import channel.ChannelResult
import engine.ViewHolder
import app.media.rtsp.ControllerHolder
import jobs.Canceller
import delayed.DelayedAction

/**
 * Only kind 7 accepts a null target; every other branch uses a non-null cast and throws if target
 * is null.
 */
class TaskRunner(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> BarcodeHelper.configure((target as ScannerHolder).view as BarcodeView)
            1 -> {
                val activity = target as Activity
                // A finishing activity is left alone, so no recreate is issued for one that is
                // already being torn down.
                if (activity.isFinishing) return
                // From API 28 the plain recreate is used and the reflective path below is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    activity.recreate()
                    return
                }

                // On API 26 and 27 the reflective path is only taken when the cached method
                // exists, because those levels invoke it instead of recreate; other levels below
                // 28 just need one of the two hooks.
                val isOreoFamily =
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1
                val method = ReflectionCache.method
                // Relaunch through the cached reflective hooks; any failure falls back to a plain recreate.
                if ((!isOreoFamily || method != null) && (ReflectionCache.primaryHook != null || ReflectionCache.secondaryHook != null)) {
                    try {
                        // Token and thread are read reflectively; if either is null the code drops
                        // out of the try and reaches the plain recreate at the end.
                        val token = ReflectionCache.tokenField.get(activity)
                        if (token != null) {
                            val thread = ReflectionCache.threadField.get(activity)
                            if (thread != null) {
                                val application = activity.application
                                val callbacks = ActivityCallbacks(activity)
                                // The callbacks are registered and the first DelayedAction,
                                // holding the callbacks and token, is posted before the relaunch
                                // call, so that action runs later on the handler rather than
                                // inline.
                                application.registerActivityLifecycleCallbacks(callbacks)
                                val handler = ReflectionCache.handler
                                handler.post(DelayedAction(1, callbacks, token))
                                try {
                                    if (isOreoFamily) {
                                        // method is non-null here because the outer condition
                                        // requires it on these two levels.
                                        method!!.invoke(thread, token, null, null, 0, false, null, null, false, false)
                                    } else {
                                        activity.recreate()
                                    }
                                } finally {
                                    // Posted in finally so the second DelayedAction, carrying the
                                    // application and callbacks, is queued whether or not the
                                    // relaunch call throws.
                                    handler.post(DelayedAction(2, application, callbacks))
                                }
                                // Returning here keeps the fallback recreate below from running a
                                // second time.
                                return
                            }
                        }
                    } catch (e: Throwable) {
                        // handled by the plain recreate below
                    }
                }
                // Reached when both hooks are missing, token or thread is null, or any step above
                // throws, including the relaunch itself after its finally block has posted the
                // second action.
                activity.recreate()
            }
            2 -> {
                val controller = (target as ControllerHolder).controller
                // retrying is reset before retry() is called, so retry starts with the flag false.
                controller.retrying = false
                controller.retry()
            }
            3 -> {
                val writer = target as PrefsWriter
                // Joining under the queue's lock keeps other writers from changing it
                // mid-iteration; every item is followed by the separator, so items a and b with
                // separator "," are stored as "a,b,". commit() writes synchronously.
                synchronized(writer.queue) {
                    val edit = writer.prefs.edit()
                    val value = StringBuilder()
                    writer.queue.forEach { value.append(it).append(writer.separator) }
                    edit.putString(writer.key, value.toString()).commit()
                }
            }
            4 -> {
                val task = target as IntentTask
                // trySetResult completes the task with null and does nothing if a result was
                // already set.
                Log.w("FirebaseMessaging", "Service took too long to process intent: ${task.intent.action} finishing.")
                task.completion.trySetResult(null)
            }
            // only checks the target's type; nothing else to run
            5 -> target as ScopeHolder
            6 -> {
                val service = target as AudioService
                // Only re-posts when a notification was created before; the fixed id makes notify
                // replace that one instead of adding another.
                if (service.notificationCreated) {
                    (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(1124, service.buildNotification())
                }
            }
            // The safe call makes a null target a no-op.
            7 -> (target as Canceller?)?.cancel(null)
            8 -> {
                val queue = target as ListenerQueue
                // The check runs before each entry, so an entry that sets active is still removed
                // and then stops the loop. An entry that throws is not removed and stays at the
                // head.
                while (queue.queue.isNotEmpty() && queue.active == null) {
                    queue.queue[0].runnable.run()
                    queue.queue.removeAt(0)
                }
            }
            9 -> {
                val controller = target as SessionController
                controller.sendStatus(controller.currentState(), 1028, StatusCode(20))
                controller.notifier.flush()
            }
            10 -> {
                val holder = target as AppStateHolder
                // Only when lastTick has reached 300000 is a stop requested, and lastTick is reset
                // to 0 so the next request needs the full count again; below that, nothing
                // changes.
                if (holder.lastTick >= 300_000L) {
                    holder.playback.host.stopRequested = true
                    holder.lastTick = 0L
                }
            }
            11 -> {
                val monitor = target as NetworkMonitor
                // Each run publishes one fresh snapshot of the active network's capabilities;
                // nothing is cached between runs.
                monitor.publisher.publish(NetworkMapper.toState(monitor.holder.manager.getNetworkCapabilities(monitor.holder.manager.activeNetwork)))
            }
            12 -> {
                val updater = target as PlaybackUpdater
                val player = updater.player
                val position = player?.position() ?: 0L
                // PlaybackStateCompat state 3 is playing and 2 is paused. Action 256 is seek-to.
                // Position falls back to 0 when there is no player.
                val playback = if (player != null && player.isPlaying()) {
                    PlaybackStateCompat(3, position, 0L, 1.0f, 256L, 0, null, SystemClock.elapsedRealtime(), arrayListOf(), -1L, null)
                } else {
                    PlaybackStateCompat(2, position, 0L, 1.0f, 256L, 0, null, SystemClock.elapsedRealtime(), arrayListOf(), -1L, null)
                }
                updater.session?.setPlaybackState(playback)
                // Reposts updateTask after 1000 ms, so the state refreshes about once a second; a
                // null handler ends the cycle.
                updater.handler?.postDelayed(updater.updateTask!!, 1000L)
            }
            13 -> {
                val removal = target as PendingRemoval
                // The removed flag makes this idempotent: a later run for the same removal does
                // nothing, so the listener is told once.
                if (!removal.removed) {
                    removal.listener?.onRemoved(removal.value)
                    removal.subscription.pending.remove(removal)
                    removal.removed = true
                }
            }
            14 -> (target as Subscription).cancel(null)
            15 -> (target as Disposable).dispose()
            16 -> {
                val latch = target as CountdownLatch
                synchronized(latch.lock) {
                    if (!latch.done) {
                        // Each run decrements count once under the lock while done is false: with
                        // count 2 the first run leaves 1, the second reaches 0 and calls onZero,
                        // and a third reaches -1 and stores an IllegalStateException instead.
                        val remaining = latch.count - 1L
                        latch.count = remaining
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                synchronized(latch.lock) { latch.error = IllegalStateException() }
                            } else {
                                latch.onZero()
                            }
                        }
                    }
                }
            }
            17 -> (target as ResultCallback).onResult(null)
            18 -> (target as RequestState).state = -1
            19 -> (target as Worker).execute()
            20 -> {
                val task = target as DrainTask
                val executor = task.executor
                val queue = task.queue
                val running = task.running
                // compareAndSet lets only one drain run at a time; a runner that loses the race
                // returns without polling.
                if (running.compareAndSet(false, true)) {
                    try {
                        // At most one item runs per task; poll returns null on an empty queue, so
                        // nothing runs then.
                        queue.poll()?.run()
                    } finally {
                        running.set(false)
                        // After releasing the flag, a non-empty queue schedules another kind-20
                        // runner on the same executor, so items drain one per task; if the item
                        // threw, finally still releases and reschedules.
                        if (queue.isNotEmpty()) executor.execute(TaskRunner(task, 20))
                    }
                }
            }
            // Kinds 21 and 23 both fail their launched request with the same
            // GetCredentialUnknownException.
            21 -> {
                (target as CredentialRequester).launchSelector().fail(
                    GetCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."),
                )
            }
            22 -> (target as android.os.HandlerThread).quit()
            23 -> {
                (target as CredentialFetcher).fetch().fail(
                    GetCredentialUnknownException("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context."),
                )
            }
            24 -> (target as LifecycleHandler).handle()
            25 -> (target as ChannelResult).result.notImplemented()
            26 -> (target as ViewHolder).engine.jni.prefetchDefaultFontManager()
            27 -> {
                val owner = target as ProcessLifecycleOwner
                // ON_STOP can follow ON_PAUSE in the same run, because the first branch may set
                // pauseSent before the second is checked.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP is only sent once pauseSent is set, either just above or by an earlier
                // run.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            28 -> ApplicationService.wakeWaiter(target as Waiter)
            else -> TrackGooglePurchase.queryBoughtItems(target as TrackGooglePurchase)
        }
    }
}
