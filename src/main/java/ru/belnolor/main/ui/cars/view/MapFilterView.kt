/*
 * A vertical filter control for the car map: the inner button receives click listeners, a badge
 * can be shown with a pulsing animation, and setState chooses which of three icons is visible or
 * hides the whole view. setState and setFilterVisible work independently of each other. Each looks
 * up its children by id on every call, so no child references are kept between calls.
 */
package ru.belnolor.main.ui.cars.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import gm0.R
import n91.gone
import n91.padding
import n91.runEffective
import n91.setVisible
import n91.visible
import ru.belnolor.main.presentation.cars.PlaceholderStyle

class MapFilterView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        // Clipping is turned off so children and their animations can draw past this view's
        // padding and bounds.
        clipChildren = false
        clipToPadding = false

        padding(R.dimen.map_filter_padding)

        findViewById<ConstraintLayout>(R.id.filter_button)
            .runEffective()

        findViewById<TextView>(R.id.filter_title)
            .runEffective()

        findViewById<AppCompatImageView>(R.id.filter_icon)
            .runEffective()
    }

    /**
     * When true, shows the badge and starts the pulse, reloading the animation on each call so the
     * pulse restarts. When false, hides the badge and clears any running animation.
     */
    fun setFilterVisible(visible: Boolean) {
        findViewById<ConstraintLayout>(R.id.filter_badge)
            .also { it.setVisible(visible) }
            .apply { if (visible) startAnimation(AnimationUtils.loadAnimation(context, R.anim.badge_pulse)) else clearAnimation() }
    }

    /**
     * Listeners go to the inner button instead of this view, so a tap on the surrounding padding
     * does nothing. Passing null clears the button's listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        findViewById<ConstraintLayout>(R.id.filter_button).setOnClickListener(l)
    }

    /**
     * Each shown state leaves exactly one of the three icons visible. HIDDEN only hides this view
     * and keeps the icons as the last state left them. For example, FILTER then HIDDEN then NONE
     * brings back the default icon and hides the filter animation.
     */
    fun setState(state: PlaceholderStyle) = when (state) {
        PlaceholderStyle.HIDDEN -> {
            gone()
        }
        PlaceholderStyle.NONE -> {
            findViewById<AppCompatImageView>(R.id.filter_default_icon).visible()
            findViewById<LottieAnimationView>(R.id.filter_animation).gone()
            findViewById<LottieAnimationView>(R.id.radar_animation).gone()
            visible()
        }
        PlaceholderStyle.FILTER -> {
            findViewById<AppCompatImageView>(R.id.filter_default_icon).gone()
            findViewById<LottieAnimationView>(R.id.filter_animation).visible()
            findViewById<LottieAnimationView>(R.id.radar_animation).gone()
            visible()
        }
        PlaceholderStyle.RADAR -> {
            findViewById<AppCompatImageView>(R.id.filter_default_icon).gone()
            findViewById<LottieAnimationView>(R.id.filter_animation).gone()
            findViewById<LottieAnimationView>(R.id.radar_animation).visible()
            visible()
        }
    }
}
