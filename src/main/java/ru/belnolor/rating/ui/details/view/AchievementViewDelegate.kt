/*
 * Binds one achievement item: its title text and its icon, loaded by URL. The icon is fitted into
 * the image view, and a throttled tap passes the item to the callback. The holder gets its
 * ImageLoader from Koin, so a Koin container must be running before the first bind.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewAchievementBinding
import ru.belnolor.rating.presentation.details.data.ui.AchievementUiData
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The adapter uses isForItem to pick this delegate for AchievementUiData items, and then calls
 * createViewHolder and bind on the resulting holder.
 */
internal class AchievementViewDelegate(
    private val onItemClick: (AchievementUiData) -> Unit
) : AdapterDelegate {
    override fun isForItem(uiData: UiData): Boolean = uiData is AchievementUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    /**
     * Inner, so every holder reaches the delegate's onItemClick without storing it itself.
     */
    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_achievement), KoinComponent {

        private val viewBinding: ViewAchievementBinding by viewBinding(ViewAchievementBinding::bind)

        // Resolved from Koin the first time bind touches it, not when the holder is created.
        private val imageLoader: ImageLoader by inject()

        override fun bind(data: UiData) {
            // The unchecked cast relies on isForItem routing only AchievementUiData here; any
            // other type throws ClassCastException.
            with(data as AchievementUiData) {
                viewBinding.textView.text = title
                imageLoader.load(
                    viewBinding.firstImage,
                    iconUrl,
                    transformations = listOf(ImageTransformation.FitCenter)
                )
                // The listener is reset on every bind, so a recycled holder reports the item it
                // currently shows rather than an earlier one.
                itemView.setThrottledClickListener { onItemClick.invoke(data) }
            }
        }
    }
}
