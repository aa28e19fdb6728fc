/*
 * Adds a row of tabs under the page header. A lazily created PageHeaderTabsExtra holds the tabs
 * and is set as the header's extra view whenever the header attaches to a window. Pager binding,
 * tab data and tab clicks are all passed on to that extra view. Because it is lazy, calling any of
 * these before attachment creates it early, and attachment then installs that same instance.
 */
package ru.belnolor.design_system.components.page_header_tabs

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import ru.belnolor.design_system.components.page_header.PageHeader
import ru.belnolor.design_system.components.tabs.Tabs
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Шапка экрана с возможностью добавить табы с помощью вью пейджера.
 */
public class PageHeaderTabs @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    PageHeader(context, attrs) {

    /**
     * Created on first access and reused afterwards, so every method and every attach works on one
     * instance.
     */
    private val vExtra: PageHeaderTabsExtra by lazy { createExtra(context) }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach and passes the same lazily created instance each time.
        setExtraView(vExtra)
    }

    /** Связывает табы с [viewPager]. */
    public fun attachViewPager(
        viewPager: ViewPager2,
        tabConfigurationStrategy: TabLayoutMediator.TabConfigurationStrategy,
    ) {
        vExtra.bindViewPager(viewPager, tabConfigurationStrategy)
    }

    /**
     * Предоставляет способ взаимодействия с табами напрямую, если это необходимо
     */
    public fun getTabLayout(): Tabs = vExtra.tabLayout

    /**
     * Устанавливает данные внутрь PageHeaderTabs.
     */
    public fun setData(data: PageHeaderTabsData) {
        // Overload resolution by parameter type sends this to the inherited PageHeaderData setter,
        // not back into this method. Header data is applied first, then the tabs.
        setData(data.pageHeaderData)
        vExtra.setData(data.tabsData)
    }

    public fun setTabClickListener(clickAction: (ClickData) -> Unit) {
        vExtra.setTabClickListener(clickAction)
    }

    private fun createExtra(context: Context): PageHeaderTabsExtra {
        return PageHeaderTabsExtra(context = context)
    }
}
