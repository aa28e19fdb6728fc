/*
 * A view that sits at the bottom of the screen, takes the height of the bottom system-bar inset
 * and registers itself with the injected SystemBarsChanger while attached. On each inset pass it
 * builds a SystemBarAppearance from colors read out of XML attributes and then registers. On
 * detach it unregisters. setHighlighted and setLight act directly on the changer or the Activity,
 * outside that inset path.
 */
package ru.belnolor.components.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.R
import ru.belnolor.components.data.SystemBarAppearance
import ru.belnolor.components.utils.system_bars.SystemBarsChanger
import ru.belnolor.util.android.extensions.applyWindowInsets
import ru.belnolor.util.android.extensions.getNavigationBarInsets
import ru.belnolor.util.android.extensions.withStyledAttributes
import ru.belnolor.util.android.extensions.setLightBars
import ru.belnolor.util.android.extensions.systemBarsInsets

class NavBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), KoinComponent {

    /**
     * Resolved through Koin only on first use, so a view that never registers never asks Koin for
     * the changer.
     */
    private val barsChanger by inject<SystemBarsChanger>()

    /**
     * Read as 0 when navigation_bar_color is absent, unlike the other color fields, which use -1
     * as "not set".
     */
    @ColorRes
    private var defaultColorRes: Int = -1

    /**
     * -1 means no highlight color was given, and the default color is used in its place.
     */
    @ColorRes
    private var highlightColorRes: Int = -1
    private var light: Boolean = false

    /**
     * Together with darkColorRes this picks the branch in onAttachedToWindow: only when both stay
     * -1 is the default color used as the main color.
     */
    @ColorRes
    private var lightColorRes: Int = -1

    @ColorRes
    private var darkColorRes: Int = -1
    var currentHighlight: Boolean = false
    /**
     * Replaced on every inset pass just before the view registers with barsChanger.
     */
    var appearance: SystemBarAppearance? = null

    init {
        withStyledAttributes(attrs, R.styleable.NavBarView) {
            light = it.getBoolean(R.styleable.NavBarView_navigation_bar_light, false)
            currentHighlight = it.getBoolean(R.styleable.NavBarView_navigation_bar_highlight, false)
            defaultColorRes = it.getResourceId(R.styleable.NavBarView_navigation_bar_color, 0)
            highlightColorRes =
                it.getResourceId(R.styleable.NavBarView_navigation_bar_color_highlight, -1)
            lightColorRes = it.getResourceId(R.styleable.NavBarView_navigation_bar_color_light, -1)
            darkColorRes = it.getResourceId(R.styleable.NavBarView_navigation_bar_color_dark, -1)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The view's height follows the inset, e.g. a bottom system-bars inset of 48 px gives a 48
        // px tall view.
        applyWindowInsets {
            val insets = it.systemBarsInsets()
            layoutParams = layoutParams.apply {
                height = insets.bottom
            }

            if (lightColorRes == -1 && darkColorRes == -1) {
                val highlightColor = highlightColorRes.takeIf { color -> color != -1 }
                    ?: defaultColorRes

                appearance = SystemBarAppearance(defaultColorRes, highlightColor, light)
                applyToBars()
            } else {
                val navigationInsets = it.getNavigationBarInsets()
                // Zero left and right navigation insets pick the light color, e.g. left 0 and
                // right 0 give lightColorRes, or defaultColorRes if that is -1. Any nonzero side
                // inset picks the dark color in the same way.
                val color = if (navigationInsets.left == 0 && navigationInsets.right == 0) {
                    lightColorRes.takeIf { color -> color != -1 }
                        ?: defaultColorRes
                } else {
                    darkColorRes.takeIf { color -> color != -1 }
                        ?: defaultColorRes
                }
                val highlightColor = highlightColorRes.takeIf { color -> color != -1 }
                    ?: defaultColorRes

                appearance = SystemBarAppearance(color, highlightColor, light)
                applyToBars()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeFromBars()
    }

    /**
     * Only the background changes here; appearance and the registration with barsChanger stay as
     * they were.
     */
    fun setColor(@DrawableRes colorRes: Int) {
        setBackgroundResource(colorRes)
    }

    fun setHighlighted(highlight: Boolean) {
        barsChanger.setNavBarHighlight(this, highlight)
    }

    /**
     * Does nothing when the context is not an Activity, e.g. a wrapped context.
     */
    fun setLight(light: Boolean) {
        (context as? Activity)?.setLightBars(light)
    }

    private fun applyToBars() {
        // In the layout editor preview registration is skipped, so barsChanger is never resolved
        // there.
        if (isInEditMode) return
        barsChanger.addNavBar(this)
    }

    private fun removeFromBars() {
        if (isInEditMode) return
        barsChanger.removeNavBar(this)
    }

    private companion object
}
