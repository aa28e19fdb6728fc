/*
 * Shows a set of photo previews as a row that wraps onto new lines. setData checks the count and
 * hands the items to a lazily built ViewGroupAdapter. The adapter creates a PhotoPreview for each
 * PhotoPreviewUiData item and an empty FrameLayout for any other item. Click listeners live in
 * fields that are read only when a click happens, so calling the listener setters before or after
 * setData has the same effect.
 */
package ru.belnolor.design_system.components.photo_preview_group

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

import kotlin.jvm.JvmOverloads

import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.photo_preview.PhotoPreview
import ru.belnolor.design_system.components.photo_preview.delegate.PhotoPreviewUiData
import ru.belnolor.util.android.utils.adapter.ViewGroupAdapter
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class PhotoPreviewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FlexboxLayout(context, attrs) {

    /**
     * Stays null until a setter runs, and while null, clicks are dropped.
     */
    private var photoClickListener: ((ClickData) -> Unit)? = null
    private var topRightIconClickListener: ((ClickData) -> Unit)? = null

    /**
     * Created on the first setData, when the group already exists to serve as its own container.
     */
    private val photosAdapter by lazy {
        ViewGroupAdapter<View, UiData>(
            containerProvider = { this },
            viewCreateProvider = { parent, data ->
                if (data is PhotoPreviewUiData) {
                    PhotoPreview(parent.context).apply {
                        setData(data.photoPreviewData)
                        // Forwards a click only when the item has photoClickData, so items without
                        // it ignore photo clicks.
                        setOnPhotoClickListener { data.photoClickData?.let { photoClickListener?.invoke(it) } }
                        setOnTopRightIconClickListener {
                            data.topRightIconClickData?.let { topRightIconClickListener?.invoke(it) }
                        }
                    }
                } else {
                    // A placeholder for items that are not photo previews; viewChangeProvider
                    // leaves these views untouched.
                    FrameLayout(parent.context)
                }
            },
            viewChangeProvider = { view, data ->
                if (view is PhotoPreview) {
                    (data as? PhotoPreviewUiData)?.photoPreviewData?.let(view::setData)
                    (data as? PhotoPreviewUiData)?.let { item ->
                        view.apply {
                            // Listeners are replaced here so a view that gets new data reports
                            // that item's click data, not the data captured when it was created.
                            setOnPhotoClickListener { item.photoClickData?.let { photoClickListener?.invoke(it) } }
                            setOnTopRightIconClickListener {
                                item.topRightIconClickData?.let { topRightIconClickListener?.invoke(it) }
                            }
                        }
                    }
                }
            },
        )
    }

    init {
        // With SHOW_DIVIDER_MIDDLE below, this drawable spaces items from each other but not from
        // the group's edges.
        setDividerDrawable(AppCompatResources.getDrawable(context, R.drawable.photo_preview_group_divider))
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        setShowDivider(SHOW_DIVIDER_MIDDLE)
    }

    fun setData(data: PhotoPreviewGroupData) {
        // Exactly 12 photos pass; 13 throws IllegalStateException before the adapter sees any
        // items.
        check(data.photos.size <= 12) {
            "PhotoPreviewGroup elements count must be up to 12, but was ${data.photos.size}"
        }
        photosAdapter.submitItems(data.photos)
    }

    fun setOnPhotoClickListener(click: (ClickData) -> Unit) {
        photoClickListener = click
    }

    fun setOnTopRightIconClickListener(click: (ClickData) -> Unit) {
        topRightIconClickListener = click
    }
}
