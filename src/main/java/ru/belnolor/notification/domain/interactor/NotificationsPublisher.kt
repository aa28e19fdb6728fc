/*
 * Declares publishing of a string-to-string map; PushServiceDelegateImpl passes remote message
 * data here.
 */
package ru.belnolor.notification.domain.interactor

interface NotificationsPublisher {

    fun publish(notifyMap: Map<String, String>)
}
