/*
 * Displays the rent info card. The delegate claims CarRentInfoUiData items, and its holder shows
 * the title, the car image, one preview parameter and a nested list of expanded parameters.
 * applyScrollOffset cross-fades the preview and the list and slides the image as a scroll
 * proportion changes.
 */
package ru.belnolor.car.ui.common.view

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import kotlin.math.abs
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarRentInfoBinding
import ru.belnolor.car.presentation.common.data.CarRentInfoUiData
import ru.belnolor.car.ui.info.adapter.CarParametersAdapter
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.disableItemAnimations
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.TypedViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class CarRentInfoViewDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CarRentInfoUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    companion object

    internal inner class ViewHolder(parent: ViewGroup) :
        TypedViewHolder<CarRentInfoUiData>(
            parent,
            R.layout.view_car_rent_info
        ),
        KoinComponent {

        private val viewBinding: ViewCarRentInfoBinding by viewBinding(ViewCarRentInfoBinding::bind)

        private val imageLoader: ImageLoader by inject()

        /**
         * Created on first access in init with the outer delegate's click callback, so clicks on
         * nested parameter rows go through that callback.
         */
        private val adapter: CarParametersAdapter by lazy { createAdapter() }
        /**
         * Holds the preview click of the current item. The paramView listener reads it at tap
         * time, so the one listener set in init serves every rebind.
         */
        private var clickData: ClickData? = null

        init {
            with(viewBinding) {
                recyclerView.let {
                    it.adapter = adapter
                    it.layoutManager = LinearLayoutManager(it.context)
                    it.disableItemAnimations()
                }

                paramView.setOnClickListener { clickData?.let(clickAction) }
            }
        }

        override fun bindData(data: CarRentInfoUiData) {
            bindTitleAndImage(data)
            val params = data.previewOption
            // Reset to null when there is no preview, so a rebound holder never forwards an
            // earlier item's click.
            clickData = params?.clickData

            with(viewBinding) {
                // Without a preview, the parameter row is hidden rather than left showing old
                // data.
                params?.let {
                    paramView.bindData(it)
                    paramView.setVisible(true)
                } ?: paramView.setVisible(false)
                imageLoader.load(imageView, data.carImageUrl)
                adapter.updateItems(data.expandedOptions)
            }
        }

        /**
         * Expects a proportion from 0 to 1 and does not clamp it. At 0 the image is offset down by
         * size20 with no sideways shift, the preview is opaque and the list is invisible. At 1 the
         * image is shifted right by the full guideline distance with no vertical offset, the
         * preview is invisible and the list is opaque.
         */
        fun applyScrollOffset(scrolledProportion: Float) {
            val scrollProp: Float = scrolledProportion

            with(viewBinding) {
                imageView.translationX = abs(guideline.left - imageView.left) * scrollProp
                imageView.translationY = Sizes.size20 - Sizes.size20 * scrollProp
                paramView.alpha = 1f - scrollProp
                recyclerView.alpha = scrollProp
            }
        }

        private fun createAdapter(): CarParametersAdapter {
            return CarParametersAdapter(clickAction)
        }

        private fun bindTitleAndImage(data: CarRentInfoUiData) {
            with(viewBinding) {
                titleView.text = data.title
                titleView.setVisible(data.title.isNotEmpty())

                arrowIcon.bindIcon(data.titleImageUrl)
            }
        }
    }
}
