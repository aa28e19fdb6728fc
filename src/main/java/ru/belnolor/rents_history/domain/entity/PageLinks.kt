/*
 * Paging links; next is nullable, so a page may have no next link.
 */
package ru.belnolor.rents_history.domain.entity

data class PageLinks(
    val next: String?
)
