package ru.belnolor.drawer.presentation.mapper

import ru.belnolor.drawer.ui.data.DrawerHeadUiData
import ru.belnolor.settings.domain.entity.UserData

internal class DrawerHeadUiMapper {

    fun map(userData: UserData): DrawerHeadUiData {
        // additional is filled only for B2B users; every other user gets an empty string.
        return DrawerHeadUiData(
            name = userData.name,
            ratingText = when {
                // Order matters: a B2B user sees companyName even when rating is enabled, others
                // see ratingText only if rating is enabled, and everyone else gets an empty
                // string.
                userData.isB2b -> userData.companyName
                userData.settings.isRatingEnabled -> userData.ratingText
                else -> ""
            },
            additional = if (userData.isB2b) userData.additional else ""
        )
    }
}
