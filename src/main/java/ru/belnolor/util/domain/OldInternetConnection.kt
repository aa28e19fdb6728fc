/*
 * Deprecated empty interface; its annotation directs callers to InternetConnection instead.
 */
package ru.belnolor.util.domain

@Deprecated("OldInternetConnection is deprecated, use InternetConnection from ru.belnolor.util.domain instead")
interface OldInternetConnection
