/*
 * Builds a delegated recycler adapter with a single delegate that renders registration documents
 * and forwards each row's click id to onDocumentClick.
 */
package ru.belnolor.registration.ui.documents_list.adapter

import ru.belnolor.registration.ui.documents_list.delegate.RegistrationDocumentViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class RegistrationDocumentsAdapter(
    onDocumentClick: (String?) -> Unit
) : RecyclerAdapterDelegated(
    RegistrationDocumentViewDelegate(onItemClick = onDocumentClick)
)
