/*
 * A recycler adapter built on the delegated base class, constructed with null and adding no
 * members of its own.
 */
package ru.belnolor.address.ui.common.adapter

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

@StabilityInferred(1)
class SearchBoxAdapter protected constructor() : RecyclerAdapterDelegated(null)
