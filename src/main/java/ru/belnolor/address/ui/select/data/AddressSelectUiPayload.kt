/*
 * Carries two lists of Android views, one top group, one bottom group.
 */
package ru.belnolor.address.ui.select.data

import android.view.View

data class AddressSelectUiPayload(
    val topContentViews: List<View>,
    val bottomContentViews: List<View>,
)
