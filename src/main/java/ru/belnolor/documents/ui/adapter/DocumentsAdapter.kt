/*
 * Builds a list adapter whose only delegate draws the documents load stub, and passes item clicks
 * to the caller's callback.
 */
package ru.belnolor.documents.ui.adapter

import ru.belnolor.components.view.adapter.ModulesAdapter
import ru.belnolor.documents.ui.view.DocumentsLoadStubViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData

class DocumentsAdapter(
    clickAction: (ClickData) -> Unit
) : ModulesAdapter(
    delegates = listOf(
        DocumentsLoadStubViewDelegate()
    ),
    clickAction = clickAction
)
