/*
 * Wraps another ViewModelStoreOwner in its own owner object, so any ViewModels obtained through
 * this wrapper live in the wrapped owner's store.
 */
package ru.belnolor.core.viewmodel.interop

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Обертка над [ViewModelStoreOwner], отдающая его [ViewModelStore]
 * */
public class AndroidViewViewModelStoreOwner(
    private val wrappedViewModelStoreOwner: ViewModelStoreOwner,
) : ViewModelStoreOwner {
    /**
     * Fetched from the wrapped owner on each access rather than stored here.
     */
    override val viewModelStore: ViewModelStore
        get() = wrappedViewModelStoreOwner.viewModelStore
}
