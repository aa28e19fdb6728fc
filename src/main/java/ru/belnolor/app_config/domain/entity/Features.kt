/*
 * Parsed feature state. Toggles hold one entry per API feature, and a drawer item is null when its
 * JSON key is missing.
 */
package ru.belnolor.app_config.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.feature_toggle.domain.entity.Feature

data class Features(
    val toggles: Map<Feature, Boolean>,
    val prizes: DrawerItem?,
    val deliClub: DrawerItem?,
    val wallet: DrawerItem?
) {

    data class DrawerItem(
        val title: String,
        val action: UiBlockAction?
    )

}
