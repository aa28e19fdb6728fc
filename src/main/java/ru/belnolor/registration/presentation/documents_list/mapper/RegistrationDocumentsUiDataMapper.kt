/*
 * Turns the registration documents from the domain layer into rows for the documents list, and
 * builds the error dialog for a single document. mapDocuments filters the documents by status,
 * sorts them by the fixed type order and converts each one through toUiData. toUiData drops any
 * type it has no icon and title for. Each document's status sets its title color, status icon,
 * progress spinner and whether the row can be clicked. Both colors and the order list are resolved
 * lazily on first use and then reused for later calls.
 */
package ru.belnolor.registration.presentation.documents_list.mapper

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.documents_registration_api.entity.Document
import ru.belnolor.documents_registration_api.entity.DocumentType
import ru.belnolor.registration.R
import ru.belnolor.registration.presentation.documents_list.data.RegistrationDocumentUiData
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class RegistrationDocumentsUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder
) {

    /**
     * Resolved from resources on first access. It is used only for the titles of rejected
     * documents.
     */
    @get:ColorInt
    private val accentColor: Int by lazy { resourceManager.getInt(R.color.f) }

    @get:ColorInt
    private val primaryColor: Int by lazy { resourceManager.getInt(R.color.e) }

    // Sort order of document types; types not listed get index -1 and come first
    private val documentTypeOrder: List<DocumentType> by lazy { createDocumentTypeOrder() }

    /**
     * If the document has no comment, the dialog shows an empty text. The dialog has a single
     * positive action.
     */
    fun buildErrorDialog(error: Document) =
        DialogData.dialogBlock(text = error.comment.orEmpty(), positiveAction = resourceManager.getString(R.string.f0))

    fun mapDocuments(documents: List<Document>): List<UiData> =
        buildList {
            addUiDataTo(documents, this)
        }

    private fun addUiDataTo(
        documents: List<Document>,
        builder: MutableList<UiData>
    ) {
        builder.addItems {
            // Only sent, rejected and uploading documents pass the filter, and filtering happens
            // before sorting. Sorting uses each type's index in documentTypeOrder. For example,
            // RESIDENCE_PERMIT_MAIN gets index -1 and lands before PASSPORT_MAIN at 0. Because
            // sortedBy is stable, equal indices keep their input order.
            documents
                .filter { it.status is Document.Status.Sent ||
                        it.status is Document.Status.Rejected ||
                        it.status is Document.Status.Uploading
                }
                .sortedBy { documentTypeOrder.indexOf(it.type) }
                .mapNotNull { document -> document.toUiData() }
        }
    }

    /**
     * Sent and accepted share one icon and rejected has its own. Any other status yields 0, which
     * is not a valid resource id.
     */
    @DrawableRes
    private fun statusIconIdOf(status: Document.Status): Int =
        when (status) {
            is Document.Status.Rejected -> R.drawable.e
            is Document.Status.Accepted,
            is Document.Status.Sent -> R.drawable.l
            else -> 0
        }

    private fun isUploading(status: Document.Status) = status is Document.Status.Uploading

    /**
     * Rejected documents get the accent color. Every other status gets the primary color.
     */
    @ColorInt
    private fun statusColorOf(status: Document.Status): Int =
        when (status) {
            is Document.Status.Rejected -> accentColor
            else -> primaryColor
        }

    /**
     * Each supported type maps to a preview icon and a title string, and some types share a
     * preview icon. Unsupported types return null, and mapNotNull then removes them from the list.
     */
    private fun Document.toUiData(): RegistrationDocumentUiData? {
        val (previewIconId: Int, titleId: Int) = when (type) {
            DocumentType.PASSPORT_MAIN -> R.drawable.h to R.string.e
            DocumentType.PASSPORT_REGISTRATION -> R.drawable.i to R.string.f
            DocumentType.LICENSE_FRONT -> R.drawable.d to R.string.c
            DocumentType.LICENSE_BACK -> R.drawable.c to R.string.d
            DocumentType.SELFIE -> R.drawable.k to R.string.i

            DocumentType.RESIDENCE_PERMIT_MAIN -> R.drawable.h to R.string.g
            DocumentType.RESIDENCE_PERMIT_REGISTRATION -> R.drawable.i to R.string.h
            DocumentType.RESIDENCE_PERMIT_SELFIE -> R.drawable.k to R.string.k

            DocumentType.ID_PASSPORT_MAIN -> R.drawable.g to R.string.h0
            DocumentType.ID_PASSPORT_REVERSE -> R.drawable.f to R.string.j0
            DocumentType.ID_PASSPORT_SELFIE -> R.drawable.k to R.string.j

            else -> return null
        }

        return RegistrationDocumentUiData(
            type = type,
            name = spannableBuilder.applyColor(resourceManager.getString(titleId), statusColorOf(status), 0),
            previewIconId = previewIconId,
            statusIconId = statusIconIdOf(status),
            progress = isUploading(status),
            clickable = isClickable(status)
        )
    }

    /**
     * A row is not clickable for sent, uploading or accepted documents. After the status filter in
     * addUiDataTo, that leaves rejected rows as the only clickable ones.
     */
    private fun isClickable(status: Document.Status): Boolean {
        return !(status is Document.Status.Sent ||
                status is Document.Status.Uploading ||
                status is Document.Status.Accepted)
    }

    /**
     * Only the five passport, license and selfie types are listed. Residence permit and ID
     * passport documents therefore sort ahead of them.
     */
    private fun createDocumentTypeOrder(): List<DocumentType> =
        listOf(
            DocumentType.PASSPORT_MAIN,
            DocumentType.PASSPORT_REGISTRATION,
            DocumentType.LICENSE_FRONT,
            DocumentType.LICENSE_BACK,
            DocumentType.SELFIE
        )
}
