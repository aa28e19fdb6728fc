package ru.fendatia.cbr.internal.core.data.model

import kotlin.comparisons.compareValues

internal class ListOrderComparator(
    private val order: List<String>,
    ): Comparator<DocumentType> {
    override fun compare(o1: DocumentType, o2: DocumentType): Int {
        // Only membership in order counts, not position, so listed types tie with each other, as
        // do unlisted ones.
        val document1Position = if (order.contains(o1.code)) 0 else 1
        val document2Position = if (order.contains(o2.code)) 0 else 1

        return compareValues(document1Position, document2Position)
    }
}
