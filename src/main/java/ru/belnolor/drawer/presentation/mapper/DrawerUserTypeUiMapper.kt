/*
 * Builds the personal and corporate account choice for the drawer. With the b2b feature on, both
 * options are returned and exactly one is selected, following userData.isB2b. With the feature off
 * or features null, the list is empty.
 */
package ru.belnolor.drawer.presentation.mapper

import ru.belnolor.drawer.R
import ru.belnolor.drawer.ui.data.DrawerUserTypeUiData
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse

internal class DrawerUserTypeUiMapper(
    private val resourceManager: ResourceManager
) {

    fun buildUserType(
        userData: UserData? = null,
        features: UserFeatures? = null
    ): DrawerUserTypeUiData {
        val isB2b = userData?.isB2b.orFalse()
        // The feature decides whether options exist, and the user decides which one is selected;
        // e.g. feature on with a null userData selects Personal.
        val types = if (features?.b2b.orFalse()) {
            listOf(
                DrawerUserTypeUiData.Type(
                    id = DrawerUserTypeUiData.TypeId.Personal,
                    name = resourceManager.getString(R.string.h),
                    selected = !isB2b
                ),
                DrawerUserTypeUiData.Type(
                    id = DrawerUserTypeUiData.TypeId.Corporate,
                    name = resourceManager.getString(R.string.a),
                    selected = isB2b
                )
            )
        } else {
            emptyList()
        }
        return DrawerUserTypeUiData(types)
    }
}
