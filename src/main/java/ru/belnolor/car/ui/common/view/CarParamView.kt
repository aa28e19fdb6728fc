/*
 * An icon-and-text view that inflates view_car_param into itself and fills it from a
 * CarParamUiData. It loads the icon through the ImageLoader injected by Koin.
 */
package ru.belnolor.car.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarParamBinding
import ru.belnolor.car.presentation.info.data.CarParamUiData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.extensions.fromHtmlString

internal class CarParamView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), KoinComponent {

    /**
     * The binding is taken from the car_param_root child, which exists only after init has
     * inflated the layout. That inflation must therefore come before any use of viewBinding.
     */
    private val viewBinding: ViewCarParamBinding by viewBinding(ViewCarParamBinding::bind, R.id.car_param_root)

    private val imageLoader: ImageLoader by inject()

    init {
        inflateLayout(R.layout.view_car_param)
    }

    fun bindData(data: CarParamUiData) {
        with(viewBinding) {
            imageLoader.load(icon, data.iconUrl)
            // A blank URL hides the icon. The title is parsed as HTML before it is shown.
            icon.setVisible(data.iconUrl.isNotBlank())
            valueText.text = data.title.fromHtmlString()
        }
    }
}
