/*
 * A view that stands in for the status bar: its height follows the top system inset, and it can
 * recolour itself and switch the activity's light status-bar flag. Colour and lightness are read
 * from XML attributes into appearance at construction, and setColor and setLight keep that copy in
 * step. Outside the layout editor it is registered with the injected SystemBarsChanger while
 * attached. setB2bStyle overrides the look and later restores what was saved on the first switch.
 */
package ru.belnolor.components.view

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.Insets
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.R
import ru.belnolor.components.data.SystemBarAppearance
import ru.belnolor.components.utils.system_bars.SystemBarsChanger
import ru.belnolor.design_system.Dimens
import ru.belnolor.util.android.extensions.isLightStatusBars
import ru.belnolor.util.android.extensions.setInsetsListener
import ru.belnolor.util.android.extensions.setLightStatusBars
import ru.belnolor.util.android.extensions.withStyledAttributes

/**
 * View который может заменить status bar.
 *
 * Обновляет высоту от status bar window inset.
 *
 * Может изменить себя и status bar.
 */
class StatusBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs), KoinComponent {

    /**
     * Koin resolves this lazily on first use, and every use is guarded by !isInEditMode, so layout
     * previews never resolve it.
     */
    private val barsChanger: SystemBarsChanger by inject()
    /**
     * Non-null only while the B2B style is on and there was an appearance to save.
     */
    private var savedB2bAppearance: SystemBarAppearance? = null
    var appearance: SystemBarAppearance? = null

    init {
        withStyledAttributes(attrs, R.styleable.StatusBarView) {
            applyStyleAttributes(it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The editor skips the inset listener and the bars changer and shows a fixed height
        // instead.
        if (isInEditMode) {
            applyHeight(height = Dimens.dimen24)
        } else {
            setInsetsListener {
                applyInsetsHeight(it)
            }
            barsChanger.addStatusBar(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) {
            barsChanger.removeStatusBar(this)
        }
    }

    fun setB2bStyle(b2b: Boolean) {
        if (b2b) {
            // Запоминаем исходный вид, чтобы вернуть его при выключении b2b-стиля
            if (savedB2bAppearance == null) {
                savedB2bAppearance = appearance
            }
            setLight(false)
            setColor(R.color.b2bStatusBar)
        } else {
            // Restoring through setLight and setColor returns both the activity flag and
            // appearance to the saved values.
            savedB2bAppearance?.let {
                setLight(it.light)
                setColor(it.color)
            }
            savedB2bAppearance = null
        }
    }

    /**
     * color is a resource id, as setBackgroundResource expects; appearance is only updated if it
     * already exists.
     */
    fun setColor(color: Int) {
        setBackgroundResource(color)
        appearance = appearance?.copy(color = color)
    }

    fun setLight(light: Boolean) {
        val activity = this.context as? Activity
        // The activity is changed only when the flag differs. If the context is not an Activity,
        // only appearance is updated.
        if (activity != null && activity.isLightStatusBars != light) {
            activity.setLightStatusBars(light)
        }
        appearance = appearance?.copy(light = light)
    }

    private fun applyStyleAttributes(a: TypedArray) {
        val colorRes = a.getResourceId(R.styleable.StatusBarView_statusBarColor, 0)
        val isLightStatusBar = a.getBoolean(R.styleable.StatusBarView_isLightStatusBar, false)

        // Missing attributes fall back to resource 0 and light false.
        appearance = SystemBarAppearance(colorRes, 0, isLightStatusBar)
    }

    private fun applyInsetsHeight(insets: Insets) {
        applyHeight(insets.top)
    }

    private fun applyHeight(height: Int) {
        // Reassigning layoutParams, rather than only mutating them, makes the view request a new
        // layout at the new height.
        layoutParams = layoutParams.apply {
            this.height = height
        }
    }
}
