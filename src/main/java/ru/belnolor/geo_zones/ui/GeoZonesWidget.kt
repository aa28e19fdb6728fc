/*
 * A custom widget that shows one tappable geo-zones row and opens the zones screen when tapped.
 * The init block inflates the layout, keeps the row hidden and sends throttled clicks to the view
 * model. While attached, one observer draws the view state and another handles navigation commands
 * through the starter. Both are registered in onAttachedHook and removed in onPreDetach, and
 * onPostAttach tells the view model the widget is shown.
 */
package ru.belnolor.geo_zones.ui

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet

import androidx.lifecycle.Observer

import by.kirich1409.viewbindingdelegate.viewBinding

import org.koin.core.component.inject

import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.core.BaseWidget
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.geo_zones.R
import ru.belnolor.geo_zones.databinding.WidgetGeoZonesBinding
import ru.belnolor.geo_zones.di.GeoZonesWidgetFeatureModule
import ru.belnolor.geo_zones.navigation.starter.GeoZonesFromGeoZonesWidgetStarter
import ru.belnolor.geo_zones.presentation.widget.GeoZonesWidgetViewCommand
import ru.belnolor.geo_zones.presentation.widget.GeoZonesWidgetViewModel
import ru.belnolor.geo_zones.presentation.widget.GeoZonesWidgetViewState
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.util.android.utils.image_loader.ImageLoader

class GeoZonesWidget(
    context: Context,
    attrs: AttributeSet? = null
) : BaseWidget(context, attrs, screenModules = listOf(GeoZonesWidgetFeatureModule.createModule())) {

    private val viewBinding by viewBinding(WidgetGeoZonesBinding::bind)

    private val viewModel: GeoZonesWidgetViewModel by lifecycleViewModel()
    private val geoZonesStarter: GeoZonesFromGeoZonesWidgetStarter by inject()
    private val imageLoader: ImageLoader by inject()

    /**
     * Lazy so the same Observer instance is passed to both observe and removeObserver; removal
     * matches by reference, so a fresh lambda would leave the original attached.
     */
    private val viewStateObserver by lazy {
        Observer<GeoZonesWidgetViewState> { viewState ->
            with(viewBinding) {
                // A null action hides the whole row. Otherwise the title is rendered from HTML,
                // and the icon shows only for a non-blank URL, so a blank URL leaves just the text
                // visible.
                viewState.action.run {
                    if (this != null) {
                        imageLoader.load(icon, iconUrl)
                        icon.setVisible(iconUrl.isNotBlank())
                        text.setText(title.fromHtmlString())
                        layout.setVisible(true)
                    } else {
                        layout.setVisible(false)
                    }
                }
            }
        }
    }

    /**
     * Only OpenZones exists here; the starter gets the widget's context and the command's data.
     */
    private val viewCommandObserver by lazy {
        Observer<GeoZonesWidgetViewCommand> { viewCommand ->
            when (viewCommand) {
                is GeoZonesWidgetViewCommand.OpenZones -> geoZonesStarter.start(context, viewCommand.data)
            }
        }
    }

    /**
     * Builds a sheet-style dialog with horizontal item spacing read from a dimension resource; the
     * context is passed as a lambda, so it is read when needed.
     */
    private val sheetDialogPlugin by lazy {
        DialogScreenPlugin(
            { context },
            DialogStyle.Sheet,
            viewDecorators = listOf(ItemSpacingDecorator(eachHorizontal = dimenPx(R.dimen.geo_zones_dialog_item_spacing)))
        )
    }

    /**
     * Clipping is turned off so content may draw past the bounds, and LayoutTransition animates
     * the row's visibility changes.
     */
    init {
        clipChildren = false
        clipToPadding = false
        layoutTransition = LayoutTransition()

        inflate(R.layout.widget_geo_zones)
        with(viewBinding) {
            // Stays hidden until a state with a non-null action arrives.
            layout.setVisible(false)
            layout.setThrottledClickListener { viewModel.onOpenZonesClick() }
        }
    }

    override val screenPlugins: List<DialogScreenPlugin> = listOf(sheetDialogPlugin)

    override fun onAttachedHook() {
        super.onAttachedHook()
        viewModel.viewStateLiveData.observe(lifecycleOwner, viewStateObserver)
        viewModel.commandEvent.observe(lifecycleOwner, viewCommandObserver)

    }

    override fun onPreDetach() {
        super.onPreDetach()
        viewModel.viewStateLiveData.removeObserver(viewStateObserver)
        viewModel.commandEvent.removeObserver(viewCommandObserver)
    }

    override fun onPostAttach() {
        super.onPostAttach()
        viewModel.onShown()
    }
}
