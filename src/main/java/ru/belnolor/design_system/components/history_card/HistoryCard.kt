/*
 * A vertical card that stacks a map preview, an info block, a penalty item and a button, showing
 * each section only when HistoryCardData supplies it. The init block inflates the layout and
 * builds the rounded card background. The view binding is read lazily, so bind and the listener
 * setters only work after construction. Click and map-generation callbacks are handed straight to
 * the child views.
 */
package ru.belnolor.design_system.components.history_card

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.map_preview.MapPreviewImageParameters
import ru.belnolor.design_system.databinding.ComponentHistoryCardBinding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setCorners
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class HistoryCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayoutCompat(context, attrs) {

    private val corners: Int by lazy { Corner.buttonRadius }

    init {
        inflateLayout(R.layout.component_history_card)
        initImageLoader()
        orientation = VERTICAL
        background = buildDrawableForView(DrawableParams(defaultValue = R.color.background_card))
        setCorners(corners)
    }

    // Bound after the layout is inflated so the edit-mode binding finds its views
    private val viewBinding: ComponentHistoryCardBinding by viewBinding(ComponentHistoryCardBinding::bind)

    /**
     * Returns the button's setData result when a button is given and null otherwise. A section
     * whose data is null is hidden but keeps the content from the previous bind.
     */
    fun bind(data: HistoryCardData): Unit? {
        with(viewBinding.mapPreview) {
            setVisible(data.mapPreview != null)
            data.mapPreview?.also {
                setData(it)
            }
        }

        with(viewBinding.layout) {
            // Shown when at least one of the three texts is set, and hidden when info is null or
            // all its texts are null.
            setVisible(
                data.info?.titleLeft != null ||
                        data.info?.subtitle != null ||
                        data.info?.titleRight != null,
            )
            data.info?.also {
                // titleRight goes to secondText and subtitle to thirdText, so the view names do
                // not follow the field order.
                viewBinding.firstText.bindText(it.titleLeft)
                viewBinding.thirdText.bindText(it.subtitle)
                viewBinding.secondText.bindText(it.titleRight)
            }
        }

        with(viewBinding.linearLayout) {
            setVisible(data.penalty != null)
            data.penalty?.also {
                viewBinding.listItemBig.setData(it)
            }
        }

        return with(viewBinding.button) {
            setVisible(data.button != null)
            data.button?.let {
                viewBinding.button.setData(it)
            }
        }
    }

    fun setOnButtonClickListener(click: () -> Unit) {
        viewBinding.button.setOnClickListener {
            click()
        }
    }

    fun setOnInfoClickListener(click: () -> Unit) {
        viewBinding.layout.setOnClickListener {
            click()
        }
    }

    /**
     * These setters return whatever the map preview's setter returns, while the block-bodied
     * setters return Unit.
     */
    fun setOnMapPreviewErrorClickListener(click: () -> Unit) =
        viewBinding.mapPreview.setOnErrorClickListener(click)

    fun setOnMapPreviewLoaderClickListener(click: () -> Unit) =
        viewBinding.mapPreview.setOnLoaderClickListener(click)

    fun setOnMapPreviewRouteClickListener(click: () -> Unit) =
        viewBinding.mapPreview.setOnRouteImageClickListener(click)

    fun setOnPenaltyClickListener(click: () -> Unit) {
        viewBinding.listItemBig.setOnClickListener {
            click()
        }
    }

    fun setOnReadyForMapGenerate(listener: (MapPreviewImageParameters) -> Unit) =
        viewBinding.mapPreview.setOnReadyForMapGenerate(listener)
}
