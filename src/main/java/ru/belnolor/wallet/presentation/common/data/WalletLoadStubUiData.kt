/*
 * List placeholder item keyed by its id, with a flag for loading.
 */
package ru.belnolor.wallet.presentation.common.data

import ru.belnolor.util.android.utils.recycler.UiData

public data class WalletLoadStubUiData(
    val id: String,
    val loading: Boolean,
) : UiData {

    override val itemKey: String
        get() = id
}
