package ru.belnolor.deli_notifications.domain.entity

/**
 * A received push with its data, as the app hands it on to those who listen for pushes.
 */
data class Notification(val data: Map<String, String>)
