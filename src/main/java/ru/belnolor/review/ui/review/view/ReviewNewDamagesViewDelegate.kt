/*
 * Renders a new-damages review item in a recycler list. The adapter picks this delegate for
 * ReviewNewDamagesUiData, and createViewHolder inflates the layout. bind then loads the photo
 * through a Koin-injected ImageLoader and fills five buttons, one per category (left, front,
 * right, back, inside), passing their taps on to clickAction.
 */
package ru.belnolor.review.ui.review.view

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.view.extensions.setDebouncedClickListener
import ru.belnolor.deli_ui_kit.button.ActionButton
import ru.belnolor.review.R
import ru.belnolor.review.databinding.ViewReviewNewDamagesBinding
import ru.belnolor.review.presentation.review.data.ReviewNewDamagesUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImagePlaceholders
import ru.belnolor.util.android.utils.image_loader.ImageTransformation
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ReviewNewDamagesViewDelegate(private val clickAction: (ClickData) -> Unit) :
    AdapterDelegate {

    override fun isForViewType(item: UiData) = item is ReviewNewDamagesUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    /**
     * Inner, so the holder can call the delegate's bindCategory and reach clickAction.
     */
    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.view_review_new_damages), KoinComponent {

        private val viewBinding by viewBinding(ViewReviewNewDamagesBinding::bind)

        private val imageLoader: ImageLoader by inject()

        override fun bind(data: UiData) {
            with(viewBinding) {
                // The cast throws on any other UiData; isForViewType keeps other types from
                // reaching this holder.
                data as ReviewNewDamagesUiData
                with(imageLoader) {
                    // The image is rotated by 90 before being fitted inside the view; if loading
                    // fails, the damages placeholder is shown.
                    loadImage(
                        target = imageView,
                        image = data.image,
                        placeholders = ImagePlaceholders(error = R.drawable.ic_damages_placeholder),
                        transformations = listOf(
                            ImageTransformation.Rotate(angle = 90),
                            ImageTransformation.CenterInside
                        )
                    )
                }
                // Button names do not follow the sides: third is left, fifth front, fourth right,
                // first back, second inside.
                bindCategory(thirdButton, data.left)
                bindCategory(fifthButton, data.front)
                bindCategory(fourthButton, data.right)
                bindCategory(firstButton, data.back)
                bindCategory(secondButton, data.inside)
            }
        }
    }

    /**
     * A null category hides the button, blanks both titles and leaves a listener that does
     * nothing; taps without clickData are ignored too.
     */
    private fun bindCategory(view: ActionButton, category: ReviewNewDamagesUiData.Category?) {
        view.apply {
            title = category?.name.orEmpty()
            titleSecondary = category?.count.orEmpty()
            setDebouncedClickListener {
                category?.clickData?.let(clickAction)
            }
            setVisible(category != null)
        }
    }

    private companion object
}
