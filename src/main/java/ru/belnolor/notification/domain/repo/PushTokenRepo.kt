package ru.belnolor.notification.domain.repo

interface PushTokenRepo {
    /**
     * Mutable holder for the current push token.
     */
    var token: String
}
