/*
 * Material switch styled by the design system. The constructor swaps in its own thumb and track
 * drawables and state-dependent tints, and setData pushes the enabled and checked flags from
 * SwitchData onto the view.
 */
package ru.belnolor.design_system.components.switchh

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.materialswitch.MaterialSwitch
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.data.ColorParams

/**
 * Представление, реализующее переключатель.
 *
 * Исходное представление - [MaterialSwitch]
 */
class Switch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialSwitch(context, attrs) {

    init {
        // The background and track decoration are removed so only the custom thumb and track
        // drawables show.
        background = null

        trackDecorationDrawable = null

        thumbTintList = buildColorStateList(
            ColorParams(
                bg = R.color.b,

                bgDisabled = R.color.l,
            )
        )
        thumbDrawable = AppCompatResources.getDrawable(context, R.drawable.c)

        trackTintList = buildColorStateList(
            ColorParams(
                bg = R.color.l,

                bgDisabled = R.color.i,

                border = R.color.q,
            )
        )
        trackDrawable = AppCompatResources.getDrawable(context, R.drawable.d)
    }

    /**
     * Для работу с виджетом используется [SwitchData].
     */
    fun setData(data: SwitchData) {
        // Enabled is set before checked, and setting isChecked can fire an attached
        // OnCheckedChangeListener when the state changes.
        isEnabled = data.enabled
        isChecked = data.checked
    }

}
