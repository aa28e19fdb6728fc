/*
 * Single stateless list item that the mapper emits alone while suggestions load.
 */
package ru.belnolor.address.presentation.search.data

import ru.belnolor.util.android.utils.recycler.UiData

object AddressSearchLoader : UiData
