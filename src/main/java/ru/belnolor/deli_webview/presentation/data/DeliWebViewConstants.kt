/*
 * Declares an internal singleton object that has no members.
 */
package ru.belnolor.deli_webview.presentation.data

internal object DeliWebViewConstants
