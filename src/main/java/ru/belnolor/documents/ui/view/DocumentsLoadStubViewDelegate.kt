/*
 * Draws DocumentsLoadStubUiData items in a list. isForItem accepts only that type, and
 * createViewHolder inflates the stub layout for it. bind then shows or hides the loader according
 * to the item's loading flag.
 */
package ru.belnolor.documents.ui.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.documents.R
import ru.belnolor.documents.databinding.ViewDocumentsLoadStubBinding
import ru.belnolor.documents.presentation.data.DocumentsLoadStubUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class DocumentsLoadStubViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is DocumentsLoadStubUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.view_documents_load_stub) {

        private val viewBinding by viewBinding(ViewDocumentsLoadStubBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on the adapter sending here only items that isForItem accepted. Any
            // other type throws ClassCastException.
            data as DocumentsLoadStubUiData
            viewBinding.loaderView.setVisible(data.loading)
        }
    }
}
