/*
 * Pages a ViewPager through a list of UiData, showing a GalleryPhotoView for photo items and a
 * ReviewGalleryActionsView for action items. Views are cached under the item's itemKey, or the
 * item itself when that is null. When a data change makes the pager rebuild every page,
 * instantiateItem gets the same view back and only rebinds it.
 */
package ru.belnolor.review.ui.gallery.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import ru.belnolor.gallery_ui.ui.view.GalleryPhotoView
import ru.belnolor.review.presentation.gallery.data.ReviewGalleryActionsUiData
import ru.belnolor.review.presentation.gallery.data.ReviewGalleryPageUiData
import ru.belnolor.review.presentation.gallery.data.ReviewGalleryPhotoUiData
import ru.belnolor.review.ui.gallery.view.ReviewGalleryActionsView
import ru.belnolor.util.android.utils.recycler.UiData

internal class ReviewGalleryPagerAdapter(
    private val onAddClick: () -> Unit,
    private val onNextClick: () -> Unit,
    private val onLoadRetryClick: () -> Unit,
) : PagerAdapter() {

    private val items: MutableList<UiData> = mutableListOf()
    /**
     * Entries are added in instantiateItem and not removed in destroyItem, so a view outlives its
     * page and is reused when its key comes back.
     */
    private val viewCache: HashMap<Any, View> = hashMapOf()

    fun getPageAt(position: Int): ReviewGalleryPageUiData? = items.getOrNull(position) as? ReviewGalleryPageUiData

    /**
     * Walks every item, not only on-screen pages, and rebinds each one whose key already has a
     * cached view; items never instantiated are skipped.
     */
    fun rebindVisibleViews() {
        items.forEach { uiData ->
            val key = uiData.itemKey ?: uiData
            viewCache[key]?.let { bindDataToView(it, uiData) }
        }
    }

    fun resetPageView(data: ReviewGalleryPageUiData) {
        val key = data.itemKey ?: data
        (viewCache[key] as? GalleryPhotoView)?.resetZoom()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    fun setItems(items: List<UiData>) {
        // Compares the lists by equality, so an equal list leaves the pager and its views
        // untouched.
        if (this.items == items) {
            return
        }

        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
        rebindVisibleViews()
    }

    override fun getCount(): Int = items.size

    /**
     * Every page is reported as changed, so notifyDataSetChanged recreates all pages; the view
     * cache keeps that cheap.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val data = items[position]
        val key = data.itemKey ?: data
        val view = viewCache.getOrPut(key) { createView(container, data) }
        bindDataToView(view, data)
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    private fun createView(container: ViewGroup, data: UiData): View = when (data) {
        is ReviewGalleryPhotoUiData -> GalleryPhotoView(container.context).apply {
            setOnRetryActionClickListener(onLoadRetryClick)
        }

        is ReviewGalleryActionsUiData -> ReviewGalleryActionsView(container.context).apply {
            setOnAddClickListener(onAddClick)
            setOnNextClickListener(onNextClick)
        }

        else -> throw NotImplementedError()
    }

    private fun bindDataToView(view: View, data: UiData) {
        if (view is GalleryPhotoView && data is ReviewGalleryPhotoUiData) {
            view.setData(data.galleryPhotoUiData)
        } else if (view is ReviewGalleryActionsView && data is ReviewGalleryActionsUiData) {
            view.setData(data)
        }
    }

    override fun isViewFromObject(view: View, obj: Any) = view == obj
}
