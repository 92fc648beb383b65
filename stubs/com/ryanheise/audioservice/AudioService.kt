// Stand-in for the audio_service plugin's AudioService (not served as a jar): notificationCreated
// tells that its notification is shown, buildNotification() builds that notification.
package com.ryanheise.audioservice

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Extends Service and binds nothing, while the plugin's extends MediaBrowserServiceCompat.
 */
open class AudioService : Service() {

    @JvmField
    var notificationCreated: Boolean = false

    fun buildNotification(): Notification =
        Notification.Builder(this, "audio_service").setSmallIcon(android.R.drawable.ic_media_play).build()

    override fun onBind(intent: Intent?): IBinder? = null
}
