/*
 * Options for the phone input: bottom error text, clear action, code change and cursor drawable.
 */
package ru.belnolor.deli_ui_kit.phone_input

import androidx.annotation.DrawableRes

public data class DeliPhoneInputUiConfig(
    val bottomErrorAllowed: Boolean = false,
    val clearActionAllowed: Boolean = false,
    val changePhoneInputCodeIsAllowed: Boolean = false,
    @DrawableRes val cursorDrawableRes: Int = 0,
)
