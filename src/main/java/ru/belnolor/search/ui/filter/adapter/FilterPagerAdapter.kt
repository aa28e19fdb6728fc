/*
 * Supplies ViewPager pages, one FilterCategoryView per filter page, and caches each view by page
 * title so it outlives destroyItem and is reused. setData replaces the page list, notifies the
 * pager, then pushes fresh items into views already cached. instantiateItem fills, wires and
 * attaches a view, and the view itself serves as the page key object.
 */
package ru.belnolor.search.ui.filter.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import ru.belnolor.search.presentation.filter.data.FilterModelUiData
import ru.belnolor.search.presentation.filter.data.FilterPageUiData
import ru.belnolor.search.ui.filter.view.FilterCategoryView

internal class FilterPagerAdapter(
    private val onModelClick: (data: FilterModelUiData) -> Unit
) : PagerAdapter() {

    private val pages = ArrayList<FilterPageUiData>()
    private val categoryViews = hashMapOf<String, FilterCategoryView>()

    fun setData(data: List<FilterPageUiData>) {
        // List equality compares contents, so an equal list skips the reset, the notification and
        // the view refresh.
        if (pages != data) {
            pages.clear()
            pages.addAll(data)
            notifyDataSetChanged()
            // Cached views may be detached at this moment, so they are refreshed here; titles with
            // no view yet are filled later in instantiateItem.
            pages.forEach { page ->
                val view = categoryViews[page.title]
                view?.setData(page.uiItems)
            }
        }
    }

    /**
     * Only detaches the view; it stays in categoryViews for reuse.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = pages.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        val key = page.title
        var view = categoryViews[key]
        if (view == null) {
            view = FilterCategoryView(container.context)
            categoryViews[key] = view
        }
        view.setData(pages[position].uiItems)
        view.setOnModelClickListener(onModelClick)
        // A cached view is re-added here after destroyItem removed it from the container, and is
        // first detached from any pager it is still attached to.
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj
}
