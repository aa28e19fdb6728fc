package ru.belnolor.fos.domain.entity

/**
 * Ids of the chat's messages that appeared, disappeared or changed since a given time.
 */
data class MessagesDiff(
    val added: List<String>,
    val removed: List<String>,
    val updated: List<String>,
)
