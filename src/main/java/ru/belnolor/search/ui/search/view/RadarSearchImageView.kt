/*
 * A fixed-size frame that inflates its radar layout and shows or hides the center image and the
 * radar animation together through the loading flag. Outside the layout editor, the binding to the
 * inflated children is created lazily on first access. That access happens through loading, so the
 * binding is only read after init has inflated the layout.
 */
package ru.belnolor.search.ui.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.search.R
import ru.belnolor.search.databinding.ViewRadarSearchImageBinding
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible

internal class RadarSearchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    // In edit mode the binding is created right away, otherwise on first access
    private val viewBindingProperty: ViewBindingProperty<RadarSearchImageView, ViewRadarSearchImageBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(ViewRadarSearchImageBinding.bind(this))
        } else {
            LazyViewBindingProperty { group: RadarSearchImageView -> ViewRadarSearchImageBinding.bind(group) }
        }
    private val viewBinding by viewBindingProperty

    /**
     * Built once, on first measure, from radar_search_image_size; it pins both width and height to
     * that size.
     */
    private val spec24 by lazy {
        View.MeasureSpec.makeMeasureSpec(
            context.resources.getDimensionPixelSize(R.dimen.radar_search_image_size),
            View.MeasureSpec.EXACTLY
        )
    }

    /**
     * Setting this reaches the binding, so it must not be set before init has inflated the layout.
     */
    var loading: Boolean = false
        set(value) {
            field = value
            viewBinding.centerImage.setVisible(field)
            viewBinding.radarAnimation.setVisible(field)
        }

    init {
        inflateLayout(R.layout.view_radar_search_image)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's width and height specs are discarded, so the view is always measured at
        // exactly the dimen size, whether it is wrap_content or match_parent.
        super.onMeasure(spec24, spec24)
    }
}
