/*
 * A self-contained button view that inflates its own layout and draws a rounded background with
 * fixed padding. It then renders a SecondaryButtonMainData either as text-and-icon content or as a
 * loading animation. The init block builds the background and padding once. Each time the view is
 * attached, onAttachedToWindow applies enabled/disabled colour lists to the three texts and the
 * icon and sets a minimum height. setData then switches which child views are shown and pushes the
 * enabled and selected states.
 */
package ru.belnolor.design_system.components.secondary_button_main

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.databinding.ComponentSecondaryButtonMainBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class SecondaryButtonMain @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        inflate(R.layout.K)
        initImageLoader()

        // The drawable takes four colour resources and one radius applied to all four corners; the
        // fourth colour passed repeats the third.
        background = buildDrawableForView(
            params = DrawableParams(
                R.color.c,
                R.color.l,
                R.color.o,
                R.color.o,
                corners = DrawableCorners(
                    all = Corner.buttonRadius,
                )
            ),
        )

        setPadding(
            Dimens.dimen20,
            Dimens.dimen12,
            Dimens.dimen20,
            Dimens.dimen12,
        )
    }

    // Bound after inflation so the edit-mode eager binding finds the inflated views
    private val viewBinding: ComponentSecondaryButtonMainBinding by viewBinding(
        ComponentSecondaryButtonMainBinding::bind
    )

    /**
     * The colour lists are rebuilt on every attach, so a view re-attached by a list gets them
     * again; until the first attach, the texts and icon keep whatever colours the inflated layout
     * gave them.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewBinding.description.setTextColor(this.buildColorStateList(
            params = ColorParams(
                defaultColor = R.color.d,
                disabledColor = R.color.i,
            )
        ))
        viewBinding.subtitle.setTextColor(this.buildColorStateList(
            params = ColorParams(
                defaultColor = R.color.u,
                disabledColor = R.color.i,
            )
        ))
        viewBinding.title.setTextColor(this.buildColorStateList(
            params = ColorParams(
                defaultColor = R.color.u,
                disabledColor = R.color.i,
            )
        ))
        viewBinding.icon.imageTintList = this.buildColorStateList(
            params = ColorParams(
                defaultColor = R.color.d,
                disabledColor = R.color.i,
            )
        )
        minHeight = Dimens.dimen64
    }

    fun setData(data: SecondaryButtonMainData) {
        // Each branch sets isEnabled and isSelected itself, so going from Loading back to Content
        // clears the selected state again.
        when (data) {
            is SecondaryButtonMainData.Content -> {
                viewBinding.description.bindText(data.title)
                viewBinding.subtitle.bindText(data.subtitle)
                // The title view shows the counter, while the description view above shows
                // data.title.
                viewBinding.title.bindText(data.counter)
                viewBinding.icon.bindIcon(data.icon)
                viewBinding.animation.setVisible(false)
                // This reads the visibility left by the bindText calls above, so it must come
                // after them; the container shows only if description or subtitle is visible.
                viewBinding.container.setVisible(
                    viewBinding.description.isVisible || viewBinding.subtitle.isVisible
                )
                isEnabled = data.enabled
                isSelected = false
                // Enabled is also pushed to each child, because every colour list picks its
                // disabled colour from the state of the view it is set on.
                viewBinding.description.isEnabled = data.enabled
                viewBinding.subtitle.isEnabled = data.enabled
                viewBinding.title.isEnabled = data.enabled
                viewBinding.icon.isEnabled = data.enabled
            }
            is SecondaryButtonMainData.Loading -> {
                // Loading hides everything except the animation and leaves the button enabled and
                // selected; it changes no text, so the last content stays bound to the hidden
                // views.
                viewBinding.animation.setVisible(true)
                viewBinding.container.setVisible(false)
                viewBinding.icon.setVisible(false)
                viewBinding.title.setVisible(false)
                isEnabled = true
                isSelected = true
            }
        }
    }
}
