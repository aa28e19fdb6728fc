/*
 * One row in the registration documents list, with its title, preview and status icons, and its
 * progress and click state.
 */
package ru.belnolor.registration.presentation.documents_list.data

import androidx.annotation.DrawableRes
import ru.belnolor.documents_registration_api.entity.DocumentType
import ru.belnolor.util.android.utils.recycler.UiData

data class RegistrationDocumentUiData(
    val type: DocumentType,
    val name: CharSequence,
    @DrawableRes val previewIconId: Int,
    @DrawableRes val statusIconId: Int,
    val progress: Boolean,
    val clickable: Boolean
) : UiData {

    /**
     * The key is the document type, so a list may hold at most one row for each type.
     */
    override val itemKey: Any
        get() = type
}
