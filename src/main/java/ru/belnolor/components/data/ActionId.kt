/*
 * Inline String extensions that run the given block only when the receiver equals one fixed action
 * id.
 */
package ru.belnolor.components.data

internal inline fun String.runIfAccept(action: () -> Unit) {
    if (this == "accept") action()
}

internal inline fun String.runIfCancel(action: () -> Unit) {
    if (this == "cancel") action()
}

internal inline fun String.runIfRetry(action: () -> Unit) {
    if (this == "retry") action()
}
