package ru.fendatia.cbr.internal.core.data.model

import java.util.Comparator

internal class DocumentComparator(
    private val applicant: ApplicantModel,
    ) : Comparator<Document?> {

    /**
     * Types named in documentOrder are moved ahead of the rest, in documentOrder's sequence; the
     * stable sort keeps config order among the rest.
     */
    private val documentTypes: List<DocumentType?> = run {
        val configOrder = applicant.config.items.map { it.documentType.code }

        (if (applicant.config.hasDocumentOrder()) {
            applicant.config.documentOrder
        } else {
            null
        } ?: configOrder).let { order ->
            applicant.config.items.map { it.documentType }.sortedWith(ListOrderComparator(order))
        }

    }

    override fun compare(document1: Document?, document2: Document?): Int {
        // Null documents and types not found both index to -1, so they sort before every known
        // type.
        val index1 = document1?.let { documentTypes.indexOf(it.type) } ?: -1
        val index2 = document2?.let { documentTypes.indexOf(it.type) } ?: -1

        return index1 - index2
    }

}
