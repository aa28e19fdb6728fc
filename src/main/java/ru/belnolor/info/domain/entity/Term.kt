package ru.belnolor.info.domain.entity

/**
 * One document of the terms list: its id, title and the address it opens.
 */
data class Term(
    val id: String,
    val url: String,
    val title: String,
)
