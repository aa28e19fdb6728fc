/*
 * Holds everything the drawer screen renders, already mapped: head and user-type UI data, a row
 * list whose entries may be null, display flags, and resource ids for the background drawable and
 * the scrim color.
 */
package ru.belnolor.drawer.presentation

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import ru.belnolor.drawer.ui.data.DrawerHeadUiData
import ru.belnolor.drawer.ui.data.DrawerUserTypeUiData
import ru.belnolor.util.android.utils.recycler.UiData

internal data class DrawerViewState(
    val headUiData: DrawerHeadUiData,
    val userTypeUiData: DrawerUserTypeUiData,
    val items: List<UiData?>,
    val beta: Boolean,
    val profileClickable: Boolean,
    @DrawableRes val backgroundId: Int,
    @ColorRes val scrimColorId: Int,
    val loading: Boolean,
)
