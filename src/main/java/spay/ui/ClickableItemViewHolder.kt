/*
 * Binds a text item's formatted title and attaches a debounced click listener for that item.
 */
package spay.ui

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class ClickableItemViewHolder(
    private val binding: ItemBinding,
    private val function: Function1<*, *>
) : BaseViewHolder(binding) {

    override fun bind(item: Any) {
        val listItem = item as TextItem
        val title = TextFormatter.format(listItem.text, viewBinding.root.context)
        binding.titleView.text = title

        val container = binding.container
        // A new ref on each bind, so the debounce timer starts fresh for every bound item.
        val lastClickTime = Ref.LongRef()

        container.setOnClickListener(DebouncedClickListener(lastClickTime, this, listItem))
    }
}
