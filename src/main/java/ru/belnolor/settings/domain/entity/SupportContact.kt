/*
 * Holds one support contact: its link, label and type, and an untyped list of store links.
 */
package ru.belnolor.settings.domain.entity

data class SupportContact(
    val link: String,
    val storeLinks: List<Any>,
    val label: String,
    val type: String,
)
