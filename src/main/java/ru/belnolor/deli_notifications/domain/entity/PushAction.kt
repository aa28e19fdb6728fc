/*
 * One push button with a non-null key, label and URL.
 */
package ru.belnolor.deli_notifications.domain.entity

data class PushAction(val uniqueKey: String, val text: String, val url: String)
