package ru.belnolor.car.ui.info.view

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.doOnLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarFeaturesBinding
import ru.belnolor.car.presentation.info.data.CarFeaturesUiData
import ru.belnolor.car.presentation.info.data.CarFeaturesPreviewUiData
import ru.belnolor.car.presentation.info.data.CarOptionUiData
import ru.belnolor.util.android.extensions.setInvisible
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.adapter.ViewGroupAdapter
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CarFeaturesViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CarFeaturesUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    private fun buildOptionsAdapter(
        containerProvider: () -> ViewGroup,
    ): ViewGroupAdapter<View, CarOptionUiData> = ViewGroupAdapter(
        containerProvider = containerProvider,
        viewCreateProvider = OptionViewFactory,
        viewChangeProvider = OptionBinder,
    )

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_car_features) {

        private val viewBinding by viewBinding(ViewCarFeaturesBinding::bind)

        var data: CarFeaturesUiData? = null
            private set

        /** How far the sheet is expanded (0 collapsed .. 1 expanded), from [applyScrollOffset]. */
        private var expandProgress = 0f

        /**
         * The collapsed preview row lies over the two option columns of the layout (which only
         * binds the columns), so it is added to the features container here.
         */
        private val previewOptionsContainer: LinearLayout by lazy {
            LinearLayout(itemView.context).also { row ->
                row.orientation = LinearLayout.HORIZONTAL
                viewBinding.contentLayout.addView(
                    row,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
            }
        }

        private val previewOptionsAdapter = ViewGroupAdapter<View, CarFeaturesPreviewUiData>(
            containerProvider = { previewOptionsContainer },
            viewCreateProvider = PreviewOptionViewFactory,
            viewChangeProvider = PreviewOptionBinder,
        )

        private val fullOptionsLeftAdapter =
            buildOptionsAdapter { viewBinding.firstLayout }

        private val fullOptionsRightAdapter =
            buildOptionsAdapter { viewBinding.secondLayout }

        private val emptyMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        // Lazy because context is read only when the first bind needs the dimension.
        private val bottomSpace by lazy {
            itemView.context.resources.getDimensionPixelSize(R.dimen.car_features_bottom_space)
        }

        /**
         * пока лейаут не нарисовался, у вью все размеры могут быть нулевые.
         * [ViewGroup.LayoutParams.WRAP_CONTENT] не корректно оценивает размер вью,
         * пока она не нарисуется, поэтому вью нужно измерить вручную.
         */
        private fun measureZeroHeightColumns(vararg columns: LinearLayout) {
            // Only columns still at zero height are measured; an UNSPECIFIED spec lets a column
            // take its full content height, which is then fixed as its layout height.
            columns.filter { it.measuredHeight == 0 }.forEach {
                it.measure(emptyMeasureSpec, emptyMeasureSpec)
                it.layoutParams.height = it.measuredHeight
                it.requestLayout()
            }
        }

        /** The sheet moved: the preview and full columns cross-fade by the new progress. */
        fun applyScrollOffset(offset: Float) {
            expandProgress = offset
            data?.let(::bind)
        }

        override fun bind(data: UiData) = with(viewBinding) {
            // A cast failure throws here; isForItem only admits CarFeaturesUiData, so only such
            // data is expected.
            val uiData = data as CarFeaturesUiData
            this@ViewHolder.data = uiData
            val expandProgress = this@ViewHolder.expandProgress
            val isExpanded = expandProgress >= 1f
            val fullOptionsLeftContainer = firstLayout
            val fullOptionsRightContainer = secondLayout
            val featuresContainer = contentLayout
            divider.setVisible(uiData.isDividerEnabled)

            // Runs after featuresContainer is laid out, because before that the measured heights
            // of the columns can still be zero.
            featuresContainer.doOnLayout {
                previewOptionsContainer.alpha = (1.0f - expandProgress)
                // A fully transparent column is set invisible rather than gone, so it keeps its
                // place in the layout.
                previewOptionsContainer.setInvisible(previewOptionsContainer.alpha == 0.0f)
                previewOptionsAdapter.submitItems(uiData.previewOptions)

                fullOptionsLeftContainer.alpha = expandProgress
                fullOptionsLeftContainer.setInvisible(fullOptionsLeftContainer.alpha == 0.0f)
                fullOptionsLeftAdapter.submitItems(uiData.fullOptions.leftOptions)

                fullOptionsRightContainer.alpha = expandProgress
                fullOptionsRightContainer.setInvisible(fullOptionsRightContainer.alpha == 0.0f)
                fullOptionsRightAdapter.submitItems(uiData.fullOptions.rightOptions)

                // Must run after the adapters have submitted their items, otherwise the columns
                // are measured without their children.
                measureZeroHeightColumns(
                    previewOptionsContainer,
                    fullOptionsRightContainer,
                    fullOptionsLeftContainer,
                )
                // Height moves linearly from the preview height to the taller full column as
                // expandProgress goes from 0 to 1, then bottomSpace is added. Example: preview
                // 100, columns 300 and 240, progress 0.5 gives 100 - (-200 * 0.5) = 200, plus
                // bottomSpace.
                val previewHeight = previewOptionsContainer.measuredHeight
                // Interpolates between the preview height and the taller full column by the expand progress
                val height = previewHeight -
                    (((previewHeight - maxOf(
                        fullOptionsLeftContainer.measuredHeight,
                        fullOptionsRightContainer.measuredHeight,
                    )) * expandProgress).toInt()) +
                    bottomSpace
                // Assigning the height only when it differs avoids a layout pass on every bind
                // during the expand animation.
                if (height != featuresContainer.height) {
                    featuresContainer.layoutParams.height = height
                    featuresContainer.requestLayout()
                }

                // Once expanded (or when the collapsed card asks for it) the divider is fully opaque
                // regardless of expandProgress.
                divider.alpha = (if (isExpanded || uiData.collapsedDivider) 1.0f else expandProgress)
            }
        }
    }

    private companion object
}
