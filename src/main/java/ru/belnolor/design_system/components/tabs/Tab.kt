/*
 * Shows one tab as a label with an optional notification badge. The init block inflates the layout
 * into this ConstraintLayout, sets a minimum height and clears the background. The label's text
 * color is applied as a state list each time the view is attached to a window. setData fills in
 * the badge and label, and hides whichever one is absent or blank.
 */
package ru.belnolor.design_system.components.tabs

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.databinding.ComponentTabBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.setVisible

class Tab @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    init {
        inflate(R.layout.component_tab)
        minHeight = Dimens.dimen48
        background = null
    }

    // Declared after init so the layout is inflated before the binding is created
    private val viewBinding by viewBinding(ComponentTabBinding::bind)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        with(viewBinding) {
            label.setTextColor(
                buildColorStateList(
                    ColorParams(
                        R.color.primary,
                        R.color.disabled,
                        R.color.secondary
                    )
                )
            )
        }
    }

    fun setData(data: TabData) {
        with(viewBinding) {
            // With a null badge, the notification keeps its previous data and is only hidden
            // below.
            data.badge?.let {
                notification.setData(data = it)
            }
            notification.setVisible(data.badge != null)
            label.bindText(componentText = data.text)
            // A label with blank text is hidden, so a tab can show only its badge.
            label.setVisible(data.text.value.isNotBlank())
        }
    }
}
