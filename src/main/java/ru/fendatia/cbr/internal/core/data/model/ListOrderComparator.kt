package ru.fendatia.cbr.internal.core.data.model

import kotlin.comparisons.compareValues

internal class ListOrderComparator(
    private val order: List<String>,
    ): Comparator<DocumentType> {
    override fun compare(o1: DocumentType, o2: DocumentType): Int {
        // Listed types sort by their position in order; unlisted ones come after and tie with
        // each other.
        val document1Position = if (order.contains(o1.code)) order.indexOf(o1.code) else order.size
        val document2Position = if (order.contains(o2.code)) order.indexOf(o2.code) else order.size

        return compareValues(document1Position, document2Position)
    }
}
