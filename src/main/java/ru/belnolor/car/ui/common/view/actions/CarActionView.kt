/*
 * Builds a fixed-size tile for one action, showing a title, an optional subtitle and either a
 * static icon or a Lottie animation, with the icon area hidden while the action is loading. The
 * init block sets a tinted background and inflates the children. onMeasure then forces the tile to
 * dimensions taken from resources. bind can be called again on the same view, so each call sets
 * the visibility of every child it touches, leaving only the current state's content on screen.
 */
package ru.belnolor.car.ui.common.view.actions

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import actionicons.ActionState.ImageActionState
import actionicons.ActionState.LottieActionState
import animation.LottieHelper
import carmodels.ActionUiModel
import carresources.ColorRes
import carresources.DimenRes
import carresources.DrawableRes
import carresources.LayoutRes
import carresources.ViewIdRes
import com.airbnb.lottie.LottieAnimationView
import extensions.orFalse
import views.asText
import views.getDimenPx
import views.hide
import views.inflateLayout
import views.setVisible
import views.show
import widgets.loadImage

class CarActionView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Exact-size specs are built once, on first measure, from resource dimensions.
     */
    private val specWidth by lazy {
        View.MeasureSpec.makeMeasureSpec(getDimenPx(DimenRes.actionWidth), View.MeasureSpec.EXACTLY)
    }
    private val specHeight by lazy {
        View.MeasureSpec.makeMeasureSpec(getDimenPx(DimenRes.actionHeight), View.MeasureSpec.EXACTLY)
    }

    private val lottieHelper by lazy {
        LottieHelper()
    }

    init {
        setBackgroundResource(DrawableRes.actionBackground)
        setBackgroundTintList(
            ColorStateList.valueOf(
                ContextCompat.getColor(context, ColorRes.actionBackgroundTint)
            )
        )

        inflateLayout(LayoutRes.carAction)
    }

    /**
     * The parent's specs are ignored, so the tile has the same size whatever the layout params or
     * the container ask for.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(specWidth, specHeight)
    }

    fun bind(actionUiModel: ActionUiModel) = with(actionUiModel) {
        findViewById<TextView>(ViewIdRes.actionTitle).apply {
            text = title().text().asText()
            isEnabled = actionUiModel.isEnabled
        }
        findViewById<TextView>(ViewIdRes.actionSubtitle).apply {
            text = subtitle().text().asText()
            // Blank text hides the subtitle, so a whitespace-only subtitle takes no space.
            setVisible(!subtitle().text().isBlank())
        }
        // A null state counts as not loading through orFalse, so the container is shown, but
        // neither inner branch runs and the icon and animation keep their visibility from the
        // previous bind.
        when (state()?.isLoading.orFalse()) {
            true -> {
                hide(findViewById<FrameLayout>(ViewIdRes.actionIconContainer))
                lottieHelper.reset()
            }
            else -> {
                show(findViewById<FrameLayout>(ViewIdRes.actionIconContainer))
                when (val state = state()) {
                    is ImageActionState -> {
                        show(findViewById<AppCompatImageView>(ViewIdRes.actionIcon))
                        hide(findViewById<LottieAnimationView>(ViewIdRes.actionLottie))
                        // The helper is reset whenever the static icon replaces the animation, as
                        // it is in the loading branch.
                        lottieHelper.reset()
                        findViewById<AppCompatImageView>(ViewIdRes.actionIcon).loadImage(state.icon)
                    }
                    is LottieActionState -> {
                        hide(findViewById<AppCompatImageView>(ViewIdRes.actionIcon))
                        show(findViewById<LottieAnimationView>(ViewIdRes.actionLottie))
                        lottieHelper.load(
                            findViewById<LottieAnimationView>(ViewIdRes.actionLottie),
                            state.lottie
                        )
                    }
                }
            }
        }

        // Inside with, this is the model, so clickability follows the model's enabled flag, the
        // same flag applied to the title.
        isClickable = this.isEnabled
    }
}
