/*
 * Inflates a layout containing a Tabs view and wraps it for the page header. It binds a ViewPager2
 * to the tabs twice: once through the tabs' own setViewPager and once through a TabLayoutMediator.
 * It also forwards tab data and turns each tab click into a ClickData for the caller. The default
 * tab style is applied again on every attach to a window.
 */
package ru.belnolor.design_system.components.page_header_tabs

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.tabs.TabData
import ru.belnolor.design_system.components.tabs.Tabs
import ru.belnolor.design_system.components.tabs.TabsData
import ru.belnolor.design_system.components.tabs.TabsStyle
import ru.belnolor.design_system.databinding.ViewPageHeaderTabsExtraBinding
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.recycler.ClickData

internal class PageHeaderTabsExtra @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    ConstraintLayout(context, attrs) {

    init {
        // Must run before any access to viewBinding, which binds to the children this inflation
        // adds.
        inflateLayout(R.layout.L0)
    }

    private val viewBinding: ViewPageHeaderTabsExtraBinding by viewBinding(ViewPageHeaderTabsExtraBinding::bind)

    val tabLayout: Tabs
        get() = viewBinding.tabs

    fun bindViewPager(
        viewPager: ViewPager2,
        tabConfigurationStrategy: TabLayoutMediator.TabConfigurationStrategy,
    ) {
        viewBinding.tabs.setViewPager(viewPager)
        // TabLayoutMediator.attach needs the pager's adapter to be set beforehand. It then builds
        // one tab per adapter item, configured by the strategy.
        TabLayoutMediator(viewBinding.tabs, viewPager, tabConfigurationStrategy).attach()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so the default style is applied after each re-attachment.
        viewBinding.tabs.setStyle(TabsStyle.createDefault())
    }

    fun setData(data: TabsData) {
        viewBinding.tabs.setData(data)
    }

    fun setTabClickListener(clickAction: (ClickData) -> Unit) {
        // For example, a click on a TabData whose id is 3 reaches clickAction as ClickData(id = 3,
        // payload = that TabData).
        viewBinding.tabs.setTabClickListener { dispatchTabClick(clickAction, it) }
    }

    private inline fun dispatchTabClick(clickAction: (ClickData) -> Unit, data: TabData) {
        val clickData = ClickData(id = data.id, payload = data)
        clickAction(clickData)
    }
}
