/*
 * Builds the dialog's list adapter by spreading the delegate list, in its order, into
 * RecyclerAdapterDelegated's varargs.
 */
package ru.belnolor.deli_components.dialog

import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

internal class DeliDialogAdapter(
    viewDelegates: List<AdapterDelegate>,
) : RecyclerAdapterDelegated(*viewDelegates.toTypedArray())
