/*
 * Adapter delegate that matches ConfirmationLoaderUiData items and supplies a holder for them;
 * createViewHolder returns a holder whose bind does nothing, so the same layout is shown for every
 * such item.
 */
package ru.belnolor.confirmation.ui.view

import android.view.ViewGroup

import ru.belnolor.confirmation.R
import ru.belnolor.confirmation.presentation.data.ConfirmationLoaderUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ConfirmationLoaderViewDelegate : AdapterDelegate {

    /**
     * This is a type check, so subclasses of ConfirmationLoaderUiData match too.
     */
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ConfirmationLoaderUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * Declared inner, so each holder keeps a reference to its delegate instance.
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.b) {
        // Static layout, nothing to bind
        override fun bind(data: UiData) {}
    }
}
