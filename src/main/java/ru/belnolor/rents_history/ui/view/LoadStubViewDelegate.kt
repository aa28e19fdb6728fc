/*
 * Renders a stub row for LoadStubUiData items in a recycler list built from adapter delegates. Its
 * holder shows or hides a loader from the item's loading flag and binds the item's title into a
 * text view.
 */
package ru.belnolor.rents_history.ui.view

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.ViewLoadStubBinding
import ru.belnolor.rents_history.presentation.data.LoadStubUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
internal class LoadStubViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean = data is LoadStubUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    @StabilityInferred(parameters = 0)
    class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_load_stub) {

        private val viewBinding by viewBinding(ViewLoadStubBinding::bind)

        override fun bind(data: UiData) = with(viewBinding) {
            data as LoadStubUiData
            // Visibility is set on every bind, both shown and hidden, so a recycled holder does
            // not carry over the loader state of an earlier item.
            loader.setVisible(data.loading)
            text.bindText(data.title)
        }
    }
}
