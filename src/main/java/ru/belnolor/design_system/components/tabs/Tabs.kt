/*
 * Extends the Material TabLayout with design-system data and styling. Tabs are built by a lazily
 * created TabsViewAdapter. The adapter gets this layout and the ViewPager2 through lambdas, and it
 * forwards clicks through a lambda too, so each call reads the latest viewPager and listener
 * rather than the ones present when the adapter was created. setStyle applies the background,
 * shadow and indicator look.
 */
package ru.belnolor.design_system.components.tabs

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import ru.belnolor.design_system.ConfigurationDs
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.tabs.adapter.TabsViewAdapter
import ru.belnolor.util.android.extensions.getColorCompat
import ru.belnolor.util.android.extensions.getDimensionPixelSize
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class Tabs @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    TabLayout(context, attributeSet) {
    private val elevation32 by lazy { resources.getDimension(R.dimen.elevation_32) }
    private val size48 by lazy { context.getDimensionPixelSize(R.dimen.size_48) }
    private var tabClickListener: ((TabData) -> Unit)? = null
    private var viewPager: ViewPager2? = null
    private val tabsAdapter by lazy {
        TabsViewAdapter(
            parentProvider = { this },
            viewPagerProvider = { viewPager },
            onTabClicked = { tabClickListener?.invoke(it) }
        )
    }

    init {
        inflate(R.layout.component_tabs)
    }

    fun setViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
    }

    fun setData(data: TabsData) {
        tabsAdapter.setTabs(data = data.tabs, selectedTabId = data.selectedTabId)
    }

    fun setStyle(style: TabsStyle) {
        background = buildDrawableForView(style.background)
        // With a shadow, elevation is the elevation_32 dimension in pixels; without one, it is
        // zero.
        elevation = if (style.hasShadow) elevation32 else 0f
        setSelectedTabIndicatorColor(selectedIndicatorColor())
        setSelectedTabIndicator(buildDrawableForView(style.indicator))
        isTabIndicatorFullWidth = true
        // Full width together with the size_48 height in pixels makes the indicator drawable span
        // each tab's width at that height.
        setSelectedTabIndicatorHeight(size48)
        // Null removes the touch ripple on tabs.
        tabRippleColor = null
    }

    /**
     * Accent when ConfigurationDs.useNewDimens is set, otherwise primary; the flag is read on each
     * setStyle call.
     */
    private fun selectedIndicatorColor() = if (ConfigurationDs.useNewDimens) {
        context.getColorCompat(R.color.accent)
    } else {
        context.getColorCompat(R.color.primary)
    }

    fun setTabClickListener(listener: (TabData) -> Unit) {
        tabClickListener = listener
    }
}
