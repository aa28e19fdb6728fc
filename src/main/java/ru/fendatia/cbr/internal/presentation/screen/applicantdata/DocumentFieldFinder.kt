/*
 * Looks up the document item of a requested type in an applicant's document list, returning null
 * when no item has that type.
 */
package ru.fendatia.cbr.internal.presentation.screen.applicantdata

import ru.fendatia.cbr.internal.core.data.model.ApplicantModel
import ru.fendatia.cbr.internal.core.data.model.DocumentType

object DocumentFieldFinder {
    /**
     * Находит элемент документа заданного типа или возвращает null
     */
    fun findItemByType(applicant: ApplicantModel, type: DocumentType): ApplicantModel.Documents.Item? {
        return applicant.documents.searchItemByType(type)
    }

    private fun ApplicantModel.Documents.searchItemByType(type: DocumentType): ApplicantModel.Documents.Item? {
        // find stops at the first match in list order, so with duplicate types only the earliest
        // item is returned, and an empty list gives null.
        return items.find { it.documentType == type }
    }
}
