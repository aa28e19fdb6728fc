/*
 * Data-less marker item that MapAddressSelectLoaderViewDelegate matches to draw the placeholder.
 */
package ru.belnolor.rents_long.ui.address.map.stub

import ru.belnolor.util.android.utils.recycler.UiData

internal object MapAddressSelectLoaderUiData : UiData
