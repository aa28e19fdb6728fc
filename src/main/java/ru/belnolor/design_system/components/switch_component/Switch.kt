/*
 * Styles a MaterialSwitch once at construction with project colour state lists and drawables, and
 * exposes setData as its single way to apply enabled and checked state.
 */
package ru.belnolor.design_system.components.switch_component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.materialswitch.MaterialSwitch
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.data.ColorParams

class Switch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MaterialSwitch(context, attrs) {

    init {
        background = null
        thumbTintList = buildColorStateList(
            ColorParams(
                defaultColor = R.color.b,
                disabledColor = R.color.o,
            ),
        )
        thumbDrawable = AppCompatResources.getDrawable(context, R.drawable.c)

        // Removes the track decoration so only the tinted track drawable set below is drawn.
        trackDecorationDrawable = null
        trackTintList = buildColorStateList(
            ColorParams(
                defaultColor = R.color.o,
                disabledColor = R.color.l,
                checkedColor = R.color.t,
            ),
        )
        trackDrawable = AppCompatResources.getDrawable(context, R.drawable.d)
    }

    /**
     * Changing isChecked here notifies any attached checked-change listener, as on any
     * CompoundButton.
     */
    fun setData(data: SwitchData) {
        isEnabled = data.isEnabled
        isChecked = data.isChecked
    }
}
