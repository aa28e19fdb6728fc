/*
 * Picks drawable and color resources for the drawer from whether the user is B2B. Both methods
 * treat a null userData or a null isB2b as non-B2B, so calling either with no argument returns the
 * non-B2B resource.
 */
package ru.belnolor.drawer.presentation.mapper

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import ru.belnolor.drawer.R
import ru.belnolor.settings.domain.entity.UserData

internal class DrawerBackgroundMapper {

    @DrawableRes
    fun getBackgroundDrawableRes(userData: UserData? = null): Int {
        val isB2bUser = userData?.isB2b == true
        return if (isB2bUser) {
            R.drawable.a
        } else {
            R.drawable.b
        }
    }

    @ColorRes
    fun getScrimColorRes(userData: UserData? = null): Int {
        val isB2bUser = userData?.isB2b == true
        return if (isB2bUser) {
            R.color.d
        } else {
            R.color.e
        }
    }
}
