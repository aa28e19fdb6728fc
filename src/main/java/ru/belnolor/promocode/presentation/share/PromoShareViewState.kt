/*
 * Immutable share screen state holding the code and the bonus text.
 */
package ru.belnolor.promocode.presentation.share

data class PromoShareViewState internal constructor(val code: String, val bonuses: String)
