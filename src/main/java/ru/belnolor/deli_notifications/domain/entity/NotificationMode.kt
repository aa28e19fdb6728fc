/*
 * A closed choice of two singleton values, Single and Multiple.
 */
package ru.belnolor.deli_notifications.domain.entity

sealed class NotificationMode {
    object Single: NotificationMode()
    object Multiple: NotificationMode()
}
