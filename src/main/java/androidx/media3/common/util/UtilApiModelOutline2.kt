/*
 * Groups framework calls for notification channels, audio focus, foreground-service pending
 * intents and receiver registration used by the playback service. Channel objects built here are
 * not registered by these methods; settings such as disableBadge and clearChannelSound have to be
 * applied before the channel is handed to NotificationManager, because the system ignores most
 * later changes to an existing channel. Audio focus is handled through AudioFocusRequest: a
 * builder from one of the newAudioFocusRequestBuilder overloads produces the request, and the same
 * request object is passed to requestAudioFocus and later to abandonAudioFocus.
 */
package androidx.media3.common.util

import androidx.media3.session.MediaSessionService

import com.dorretia.app.reader.PlaybackService

object UtilApiModelOutline2 {
    @JvmStatic
    fun abandonAudioFocus(
        audioManager: android.media.AudioManager,
        focusGain: android.media.AudioFocusRequest,
    ) {
        // Abandoning only matches the earlier request when it is given the same AudioFocusRequest
        // that was requested.
        audioManager.abandonAudioFocusRequest(focusGain)
    }

    @JvmStatic
    fun createChannel(id: String, name: String): android.app.NotificationChannel {
        // Low importance: notifications on this channel show without making a sound.
        return android.app.NotificationChannel(
            id,
            name,
            android.app.NotificationManager.IMPORTANCE_LOW,
        )
    }

    @JvmStatic
    fun createNoticesChannel(name: String): android.app.NotificationChannel {
        // Uses a fixed channel id, so every call describes the same channel and registering it
        // again reuses that id.
        return android.app.NotificationChannel(
            "notices",
            name,
            android.app.NotificationManager.IMPORTANCE_DEFAULT,
        )
    }

    @JvmStatic
    fun disableBadge(channel: android.app.NotificationChannel) {
        channel.setShowBadge(false)
    }

    @JvmStatic
    fun getDefaultChannel(
        nm: android.app.NotificationManager
    ): android.app.NotificationChannel? {
        // Returns null when no channel with this id has been registered.
        return nm.getNotificationChannel("default_channel_id")
    }

    @JvmStatic
    fun noOp() {}

    @JvmStatic
    fun noOp2() {}

    @JvmStatic
    fun clearChannelSound(
        channel: android.app.NotificationChannel
    ) {
        // A null sound together with null attributes makes the channel silent.
        channel.setSound(null, null)
    }

    @JvmStatic
    fun getForegroundServicePendingIntent(
        service: MediaSessionService,
        requestCode: Int,
        intent: android.content.Intent,
    ): android.app.PendingIntent {
        // The intent is always immutable here, whatever the caller wants, and requestCode keeps
        // pending intents with equal intents apart.
        return android.app.PendingIntent.getForegroundService(
            service,
            requestCode,
            intent,
            android.app.PendingIntent.FLAG_IMMUTABLE,
        )
    }

    @JvmStatic
    fun getServicePendingIntent(
        service: PlaybackService,
        intent: android.content.Intent,
        flags: Int,
    ): android.app.PendingIntent {
        // Request code is always 0, so calls with equal intents resolve to the same pending intent
        // and the caller's flags decide whether it is reused or updated.
        return android.app.PendingIntent.getForegroundService(
            service,
            0,
            intent,
            flags,
        )
    }

    @JvmStatic
    fun requestAudioFocus(
        audioManager: android.media.AudioManager,
        focusGain: android.media.AudioFocusRequest,
    ) {
        audioManager.requestAudioFocus(focusGain)
    }

    @JvmStatic
    fun newAudioFocusRequestBuilder(
        focusGain: Int
    ): android.media.AudioFocusRequest.Builder {
        return android.media.AudioFocusRequest.Builder(focusGain)
    }

    @JvmStatic
    fun registerReceiver(
        service: PlaybackService,
        receiver: `NetworkTypeObserver$Receiver`?,
        filter: android.content.IntentFilter?,
    ): android.content.Intent? {
        // RECEIVER_NOT_EXPORTED keeps other apps from sending broadcasts to this receiver; the
        // returned intent is the current sticky broadcast that matches, or null.
        return service.registerReceiver(
            receiver,
            filter,
            android.content.Context.RECEIVER_NOT_EXPORTED,
        )
    }

    @JvmStatic
    fun newAudioFocusRequestBuilder():
        android.media.AudioFocusRequest.Builder {
        // Transient gain asks for focus for a short time, with the previous holder expected to
        // resume afterwards.
        return android.media.AudioFocusRequest.Builder(
            android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
    }

    @JvmStatic
    fun newAudioFocusRequestBuilder(
        otherRequest: android.media.AudioFocusRequest
    ): android.media.AudioFocusRequest.Builder {
        // Starts from every setting of otherRequest, so only the fields that are changed
        // afterwards differ.
        return android.media.AudioFocusRequest.Builder(otherRequest)
    }
}
