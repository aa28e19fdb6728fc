/*
 * Choice between the short and long toast durations used by DeliToast.
 */
package ru.belnolor.deli_ui_kit.toast

sealed class DeliToastDuration {
    object Short : DeliToastDuration()
    object Long : DeliToastDuration()
}
