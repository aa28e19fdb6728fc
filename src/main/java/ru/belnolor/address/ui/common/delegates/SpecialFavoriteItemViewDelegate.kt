/*
 * Renders one recycler row that holds a list of special favorite addresses as child views of a
 * linear container. On each bind the holder diffs the previously shown list against the new one
 * and replays inserts, removals and moves onto the container's children. It then rebinds every
 * child from the new list. Three owner-supplied callbacks receive taps: opening a filled address,
 * adding one by favorite type, and deleting by payload.
 */
package ru.belnolor.address.ui.common.delegates

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.address.R
import ru.belnolor.address.domain.entity.FavoriteType
import ru.belnolor.address.databinding.ViewFavoriteAddressesSpecialBinding
import ru.belnolor.address.presentation.common.data.SpecialAddressPayload
import ru.belnolor.address.presentation.common.data.SpecialAddressUiData
import ru.belnolor.address.presentation.common.data.SpecialFavoriteItemUiData
import ru.belnolor.address.ui.common.SpecialFavoriteAddressView
import ru.belnolor.util.android.extensions.setupListContainer
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.DiffCallback
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(0)
class SpecialFavoriteItemViewDelegate(
    private val addressClickListener: (SpecialAddressPayload) -> Unit,
    private val addClickListener: (FavoriteType) -> Unit,
    private val deleteClickListener: (SpecialAddressPayload) -> Unit
) :
    AdapterDelegate {
    override fun isForItem(item: UiData): Boolean = item is SpecialFavoriteItemUiData

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder = ViewHolder(parent)

    @StabilityInferred(1)
    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.h) {
        private val viewBinding by viewBinding(ViewFavoriteAddressesSpecialBinding::bind)
        // addresses is the list just bound; oldAddresses is the list the container's children
        // mirror, used as the old side of the next diff.
        private var addresses: List<SpecialAddressUiData> = emptyList()
        private var oldAddresses: List<SpecialAddressUiData> = emptyList()

        init {
            viewBinding.linearLayout.setupListContainer()
        }

        // Mirrors list diff updates onto the child views of the container
        private val updateCallback: ListUpdateCallback by lazy {
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {
                    // New views start without data, and the rebinding loop in bind fills them.
                    // E.g. position 2 with count 3 adds views at indices 2, 3 and 4.
                    for (pos in 0 until count) {
                        val index = position + pos
                        val addressView = SpecialFavoriteAddressView(itemView.context)
                        viewBinding.linearLayout.addView(addressView, index)
                    }
                }

                override fun onRemoved(position: Int, count: Int) {
                    // Removing at the same index repeatedly works because later children shift
                    // down. E.g. position 1 with count 2 removes the child at 1, then the one that
                    // moved into 1.
                    for (pos in 0 until count) {
                        viewBinding.linearLayout.removeViewAt(position)
                    }
                }

                override fun onChanged(position: Int, count: Int, payload: Any?) {
                    // Content is rebound from the new list once all updates are dispatched.
                }

                override fun onMoved(fromPosition: Int, toPosition: Int) {
                    val view = viewBinding.linearLayout.getChildAt(fromPosition)
                    viewBinding.linearLayout.removeViewAt(fromPosition)
                    viewBinding.linearLayout.addView(view, toPosition)
                }
            }
        }

        private fun bindAddressView(addressView: SpecialFavoriteAddressView, data: SpecialAddressUiData) {
            addressView.data = data
            addressView.setOnClickListener {
                // Only filled entries open an address on a plain tap; other variants ignore it.
                when (data) {
                    is SpecialAddressUiData.Filled -> addressClickListener(data.payload)
                    else -> Unit
                }
            }
            // The add callback receives the entry's favorite type whether or not the entry is
            // filled.
            addressView.setClickListener {
                addClickListener(data.type)
            }
            addressView.setPayloadClickListener {
                deleteClickListener(it)
            }
        }

        override fun bind(data: UiData) {
            addresses = (data as SpecialFavoriteItemUiData).specialsUiData
            // detectMoves is true, so reordered entries can arrive as onMoved calls instead of
            // remove-and-insert pairs.
            val result = DiffUtil.calculateDiff(DiffCallback(oldAddresses, addresses), true)
            result.dispatchUpdatesTo(updateCallback)
            // The as? cast skips any index whose child is missing or is not a
            // SpecialFavoriteAddressView.
            for (index in addresses.indices) {
                (viewBinding.linearLayout.getChildAt(index) as? SpecialFavoriteAddressView)
                    ?.let { bindAddressView(it, addresses[index]) }
            }
            // Updated only after dispatch and rebinding, so the next diff runs against the list
            // the container now mirrors.
            oldAddresses = addresses
        }
    }
}
