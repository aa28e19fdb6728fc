package ru.belnolor.documents.domain.entity

/**
 * The documents screen's content: each inner list is one group of document rows.
 */
data class DocumentsData(
    val items: List<List<DocumentItem>>,
)
