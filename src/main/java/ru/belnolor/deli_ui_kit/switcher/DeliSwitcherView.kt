/*
 * Material switch whose background drawable is cleared on construction.
 */
package ru.belnolor.deli_ui_kit.switcher

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * [SwitchMaterial] without a background drawable.
 */
class DeliSwitcherView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    SwitchMaterial(context, attrs) {

    /**
     * Runs after the superclass constructor, so it overrides any background from attributes or
     * style.
     */
    init {
        background = null
    }
}
