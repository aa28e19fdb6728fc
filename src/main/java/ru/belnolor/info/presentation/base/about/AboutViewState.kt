package ru.belnolor.info.presentation.base.about

/**
 * The about screen's state: the version text, which a tap copies.
 */
data class AboutViewState(
    val aboutText: String,
)
