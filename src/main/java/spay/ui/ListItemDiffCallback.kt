package spay.ui

class ListItemDiffCallback : BaseDiffCallback<ListItem>() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.id == newItem.id

    /**
     * Contents are compared by equality, so an item whose other fields change keeps its id and is
     * redrawn.
     */
    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem
}
