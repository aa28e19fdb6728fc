/*
 * Screen state for the registration documents list: a loading flag plus the list items to show.
 */
package ru.belnolor.registration.presentation.documents_list

import ru.belnolor.util.android.utils.recycler.UiData

data class RegistrationDocumentsViewState(
    val loading: Boolean,
    val uiItems: List<UiData>
)
