/*
 * Registers delegates under sequential integer keys and maps each item to the key of the first
 * delegate that claims it. That key serves as the RecyclerView view type.
 */
package ru.belnolor.util.android.utils.recycler

import androidx.collection.SparseArrayCompat
import timber.log.Timber

class AdapterDelegateManager {

    private val delegates = SparseArrayCompat<AdapterDelegate>()

    fun addDelegate(delegate: AdapterDelegate) {
        // Keys run 0, 1, 2 in registration order, because each new key is the current size.
        val key = delegates.size()
        delegates.append(key, delegate)
    }

    fun getDelegate(key: Int): AdapterDelegate? = delegates.get(key)

    fun getDelegateViewType(uiData: UiData): Int {
        for (viewTypeIndex in 0 until delegates.size()) {
            val key = delegates.keyAt(viewTypeIndex)
            val value = delegates.valueAt(viewTypeIndex)
            if (value.isForItem(uiData)) {
                return key
            }
        }
        Timber.d("Delegate not found for $uiData")
        // -1 means no delegate matched; the adapter turns it into a StubViewHolder.
        return -1
    }

    companion object
}
