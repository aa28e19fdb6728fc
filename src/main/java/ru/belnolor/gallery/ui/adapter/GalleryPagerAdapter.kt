/*
 * A ViewPager page adapter that shows one GalleryPhotoView per item and keeps a cache of those
 * views keyed by each item's itemKey, or by the item itself when that key is null. setItems
 * replaces the list, rebinds the cached views and notifies the pager. Because every page reports
 * POSITION_NONE, the pager then destroys and re-creates each page. instantiateItem takes the
 * cached view back, moves it into the container and binds fresh data, so a photo's view and its
 * zoom state survive list updates.
 */
package ru.belnolor.gallery.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import ru.belnolor.gallery_ui.presentation.data.GalleryPhotoUiData
import ru.belnolor.gallery_ui.ui.view.GalleryPhotoView
import ru.belnolor.util.android.utils.recycler.UiData
import timber.log.Timber

internal open class GalleryPagerAdapter(
    private val onLoadRetryClick: () -> Unit
) : PagerAdapter() {

    /**
     * Current page data in pager order; getCount and position lookups read this list.
     */
    private val items: MutableList<UiData> = ArrayList()
    /**
     * Views are never removed from this map, including in destroyItem, so a view is reused
     * whenever an item with the same key comes back.
     */
    private val photoViews: HashMap<Any, GalleryPhotoView> = HashMap()

    private fun bindPhotoData(view: View?, data: UiData?) {
        if (view is GalleryPhotoView && data is GalleryPhotoUiData) {
            view.setData(data)
        }
    }

    open fun getRetryClickListener(): () -> Unit = onLoadRetryClick

    fun getPhotoAt(position: Int): GalleryPhotoUiData? {
        return items.getOrNull(position) as? GalleryPhotoUiData
    }

    fun refreshViews() {
        items.forEach { data ->
            val key = data.itemKey ?: data
            val imageView = photoViews[key]

            bindPhotoData(imageView, data)
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Out-of-range pages return a plain Any, which is not a View, so there is nothing to
        // remove.
        val view = `object` as? View ?: return

        try {
            container.removeView(view)
        } catch (e: Throwable) {
            Timber.d(GalleryAdapterException("Ошибка удаления View из ViewGroup: ${e.message}"))
        }
    }

    fun resetPhotoView(data: GalleryPhotoUiData) {
        photoViews[data.itemKey]?.resetZoom()
    }

    fun setItems(data: List<UiData>) {
        // Equal lists are ignored, which avoids a rebind and a full page rebuild when the same
        // data is posted again.
        if (items.size != data.size || items != data) {
            items.clear()
            items.addAll(data)
            refreshViews()

            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int = items.size

    /**
     * Forces the pager to rebuild every page on notifyDataSetChanged; the view cache keeps that
     * cheap.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    /**
     * Заполняет [container] контентом из [position] адаптера
     *
     * Создаётся или переиспользуется вью, в неё передаются данные элемента
     * Если у вью уже есть другой [ViewGroup]-родитель, вью удаляется из него,
     * если родителя нет, вью добавляется в [container]
     *
     * @return объект для проверки [isViewFromObject]
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // For a position outside the list, the placeholder object matches no view in
        // isViewFromObject.
        val data: UiData = items.getOrNull(position) ?: return Any()
        val key = data.itemKey ?: data
        // The retry listener is set only when the view is first created, so a cached view keeps
        // the listener it was given then.
        val view = photoViews[key] ?: GalleryPhotoView(container.context)
            .also { it.setOnRetryActionClickListener(getRetryClickListener()) }
            .also { photoViews[key] = it }
        val parent = view.parent as? ViewGroup
        // A cached view can still be attached to another parent, and addView would fail while it
        // keeps that parent.
        if (parent != null && parent != container) {
            try {
                parent.removeView(view)
            } catch (e: Throwable) {
                Timber.d(GalleryAdapterException("Ошибка удаления View из ViewGroup: ${e.message}"))
            }
        }
        // Skips addView when the view is already inside this container.
        if (view.parent == null) {
            container.addView(view)
        }

        bindPhotoData(view, data)

        return view
    }

    /**
     * @return Является ли объект [object] тем же вью, что и [view]
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}
