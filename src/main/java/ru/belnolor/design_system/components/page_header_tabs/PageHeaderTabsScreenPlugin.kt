package ru.belnolor.design_system.components.page_header_tabs

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Couples a [PageHeaderTabs] to a list shown in one of its pages (outside the header's coordinator,
 * so nested scrolling does not reach it): the list's scroll is handed to [PageHeader.scrollContent],
 * and the header snaps to its nearest step when the list comes to rest. Active while started.
 */
class PageHeaderTabsScreenPlugin(
    private val getTabsView: () -> PageHeaderTabs,
    private val getListView: () -> RecyclerView,
) : ScreenPlugin {

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            getTabsView().scrollContent(dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) getTabsView().snapHeader()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        getListView().addOnScrollListener(scrollListener)
    }

    override fun onStop(owner: LifecycleOwner) {
        getListView().removeOnScrollListener(scrollListener)
    }
}
