/*
 * Shared logic for a tappable option row. bind takes one CarOptionUiData and applies its
 * background, icon, title and action to four views that each subclass supplies. Subclasses only
 * choose a layout and map its children. Every bind call overwrites all four parts, so one instance
 * can be bound again with new data. Clicks reach ActionWidget through dispatchAction.
 */
package ru.belnolor.car.ui.info.view.option

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.internal.StabilityInferred
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.car.presentation.info.data.CarOptionUiData
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.components.view.widget.base.ActionWidget
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.toSpannedWithRanges
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.image_loader.ImageLoader

@StabilityInferred(parameters = 0)
internal abstract class BaseCarOptionWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ActionWidget(context, attrs), KoinComponent {

    /**
     * Resolved lazily through Koin on first use, so ImageLoader must be available in the Koin
     * graph before the first bind.
     */
    private val imageLoader by inject<ImageLoader>()

    /**
     * Subclasses resolve these from their view binding, and the base class only reads them inside
     * bind.
     */
    abstract val vRoot: ViewGroup
    abstract val vCarOptionIcon: AppCompatImageView
    abstract val vCarOptionTitle: AppCompatTextView
    abstract val vCarOptionNavigation: AppCompatImageView

    /**
     * A blank URL hides the icon, but the load call is still made with that URL.
     */
    private fun setLeftIcon(iconUrl: String) = vCarOptionIcon.let {
        imageLoader.load(it, iconUrl)
        it.setVisible(iconUrl.isNotBlank())
    }

    private fun setTitle(title: CharSequence) {
        vCarOptionTitle.apply {
            text = title.toSpannedWithRanges()
            setVisible(title.isNotBlank())
        }
    }

    /**
     * The listener is installed even for a null action, where it does nothing. isClickable is set
     * after the listener, and the arrow's visibility reads isClickable, so these three steps must
     * stay in this order.
     */
    private fun bindAction(action: UiBlockAction?, arrowColorParams: ColorParams) {
        setThrottledClickListener { action?.let { dispatchAction(it) } }
        isClickable = action != null
        vCarOptionNavigation.apply {
            setVisible(this@BaseCarOptionWidget.isClickable)
            imageTintList = this@BaseCarOptionWidget.buildColorStateList(arrowColorParams)
        }
    }

    fun bind(data: CarOptionUiData) {
        vRoot.background = buildDrawableForView(data.backgroundParams)
        setLeftIcon(data.iconUrl)
        setTitle(data.title)
        bindAction(data.action, data.arrowColorParams)
    }

}
