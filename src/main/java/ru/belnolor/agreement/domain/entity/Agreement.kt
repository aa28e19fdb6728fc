package ru.belnolor.agreement.domain.entity

import java.io.Serializable

/**
 * The contract the user is asked to sign: its page, title, and the change log shown before it.
 * Serializable so the agreement screen can keep it in its saved state.
 */
data class Agreement(
    val id: String,
    val url: String,
    val documentTitle: String,
    val changeLog: String,
    val changesTitle: String,
    val sendEvent: Boolean,
) : Serializable
