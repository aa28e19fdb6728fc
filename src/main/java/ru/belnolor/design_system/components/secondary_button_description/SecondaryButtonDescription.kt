/*
 * Renders a fixed-height, rounded button with a main text, an optional subtitle and counter, and
 * an icon or animation slot, all driven by setData. The init block inflates the layout and sets
 * the state-dependent background and padding. The binding property is created only after that,
 * because Kotlin runs initializers in declaration order. Text and icon tints are applied when the
 * view attaches, and setData flips the enabled and selected flags so those state lists and the
 * background pick their colors.
 */
package ru.belnolor.design_system.components.secondary_button_description

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.databinding.ComponentSecondaryButtonDescriptionBinding
import ru.belnolor.design_system.extensions.bindAnimation
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.initAnimationLoader
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.animation_loader.AnimationLoaderConfig
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class SecondaryButtonDescription @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        // Inflation must happen here, before viewBindingProperty below is initialized, because the
        // edit-mode branch binds the children immediately.
        inflateLayout(R.layout.component_secondary_button_description)
        initImageLoader()
        initAnimationLoader()

        // Each view state maps to a background color resource; pressed and selected share one, so
        // a loading button, which is selected, looks like a pressed one.
        val enabledBackgroundColor = R.color.surface_secondary
        val disabledBackgroundColor = R.color.surface_tertiary
        val pressedBackgroundColor = R.color.surface_primary
        val selectedBackgroundColor = R.color.surface_primary

        buildDrawableForView(
            DrawableParams(
                defaultValue = enabledBackgroundColor,
                disabledValue = disabledBackgroundColor,
                pressedDefaultValue = pressedBackgroundColor,
                selectedValue = selectedBackgroundColor,
                corners = DrawableCorners(all = Corner.buttonRadius),
            )
        ).also { newBackground ->
            background = newBackground
        }

        with(Dimens) {
            // Horizontal padding is dimen20 and vertical padding dimen12 on each side, inside the
            // fixed height.
            setPadding(dimen20, dimen12, dimen20, dimen12)
        }
    }

    private val viewBindingProperty: ViewBindingProperty<SecondaryButtonDescription, ComponentSecondaryButtonDescriptionBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(ComponentSecondaryButtonDescriptionBinding.bind(this))
        } else {
            LazyViewBindingProperty { view: SecondaryButtonDescription ->
                ComponentSecondaryButtonDescriptionBinding.bind(view)
            }
        }

    private val viewBinding by viewBindingProperty

    /**
     * The exact spec is built once, on first measure, and reused, so the forced height is always
     * Dimens.dimen64.
     */
    private val heightSpecLazy = lazy {
        View.MeasureSpec.makeMeasureSpec(
            Dimens.dimen64,
            View.MeasureSpec.EXACTLY,
        )
    }

    private val heightSpec by heightSpecLazy

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        with(viewBinding) {
            // Each text and the icon tint get a two-state color list, so toggling isEnabled on
            // those children in setData switches them to text_disabled without reassigning colors.
            description.setTextColor(
                buildColorStateList(
                    ColorParams(
                        defaultColor = R.color.text_primary,
                        disabledColor = R.color.text_disabled,
                    )
                )
            )
            subtitle.setTextColor(
                buildColorStateList(
                    ColorParams(
                        defaultColor = R.color.text_secondary_70,
                        disabledColor = R.color.text_disabled,
                    )
                )
            )
            title.setTextColor(
                buildColorStateList(
                    ColorParams(
                        defaultColor = R.color.text_secondary_70,
                        disabledColor = R.color.text_disabled,
                    )
                )
            )
            icon.imageTintList = buildColorStateList(
                ColorParams(
                    defaultColor = R.color.text_primary,
                    disabledColor = R.color.text_disabled,
                )
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels pending animation loading through the loader from AnimationLoaderConfig when the
        // button leaves the window.
        AnimationLoaderConfig.getLoader().cancel()
    }

    // The height is always fixed, whatever the parent asks for.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, heightSpec, oldw, oldh)
    }

    /**
     * Applies one data snapshot: texts first, then the icon slot, then the enabled and selected
     * flags. Views a branch does not touch keep the state left by the previous call; for example,
     * a null icon while not loading leaves all three icon views as they were.
     */
    fun setData(data: SecondaryButtonDescriptionData) {
        with(viewBinding) {
            description.bindText(data.title)
            subtitle.bindText(data.subtitle)
            title.bindText(data.counter)

            // While loading, only secondAnimation is visible, and the root is forced enabled and
            // selected so the background shows the selected color; the child views' enabled flags
            // are not changed here.
            if (data.loading) {
                icon.setVisible(false)
                secondAnimation.setVisible(true)
                animation.setVisible(false)

                isEnabled = true
                isSelected = true
            } else {
                when (data.icon) {
                    is ComponentIcon.Image -> {
                        icon.bindIcon(data.icon)
                        secondAnimation.setVisible(false)
                        animation.setVisible(false)
                    }

                    is ComponentIcon.Animation -> {
                        icon.setVisible(false)
                        secondAnimation.setVisible(false)
                        animation.bindAnimation(data.icon)
                    }

                    else -> Unit
                }
            }

            // Outside loading, data.enabled drives the root and every text and icon view, and
            // selection is cleared so the background returns to its default or disabled color.
            if (!data.loading) {
                isEnabled = data.enabled
                isSelected = false

                description.isEnabled = data.enabled
                subtitle.isEnabled = data.enabled
                title.isEnabled = data.enabled
                icon.isEnabled = data.enabled
            }
        }
    }
}
