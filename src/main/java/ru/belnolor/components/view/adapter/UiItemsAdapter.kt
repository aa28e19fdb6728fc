/*
 * Declares a RecyclerAdapterDelegated subclass that registers no delegates.
 */
package ru.belnolor.components.view.adapter

import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class UiItemsAdapter protected constructor() : RecyclerAdapterDelegated()
