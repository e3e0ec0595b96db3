package com.ixnevio.tts.speechtotext.voicetyping.translator.utils

/** Raised when a push has been stored for the notification screen. */
object NotificationFlags {
    @JvmField
    var hasNewNotification = false
}
