/*
 * Embeds a map in a custom view: it inflates its layout, and once attached asks the view model to
 * initialize and hands the map view to an injected initializer along with the view tree lifecycle
 * and the current locale. When the map is ready, the resulting helper goes to the view model and
 * an optional ready callback runs. Callers drive the map through commands and receive camera,
 * click and padding events through listeners forwarded to the view model.
 */
package ru.belnolor.map_new.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.lifecycle.findViewTreeLifecycleOwner

import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty

import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

import ru.belnolor.core.BaseWidget
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.deli_dgis.DGisMapViewInitializer
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.map_new.R
import ru.belnolor.map_new.databinding.WidgetDelimapBinding
import ru.belnolor.map_new.di.DeliMapFeatureModule
import ru.belnolor.map_new.domain.commands.DeliMapCommand
import ru.belnolor.map_new.domain.entity.ClickableMapObject
import ru.belnolor.map_new.domain.entity.MapCamera
import ru.belnolor.map_new.navigation.DeliMapStartParams
import ru.belnolor.map_new.presentation.DeliMapViewModel
import ru.belnolor.util.android.extensions.inflate

import timber.log.Timber

/**
 * The start params, which may be null, reach only the view model; the base widget receives this
 * feature's module list.
 */
class DeliMapWidget(
    context: Context,
    attrs: AttributeSet? = null,
    params: DeliMapStartParams? = null
) : BaseWidget(context, attrs, listOf(DeliMapFeatureModule.createModule())) {

    /**
     * In edit mode the binding is created at construction from this view; otherwise it binds on
     * first access, which comes after the inflation in init.
     */
    private val viewBindingProperty: ViewBindingProperty<ViewGroup, WidgetDelimapBinding> = if (isInEditMode) {
        EagerViewBindingProperty(WidgetDelimapBinding.bind(this))
    } else {
        LazyViewBindingProperty { group: ViewGroup -> WidgetDelimapBinding.bind(group) }
    }
    private val viewBinding by viewBindingProperty
    private val viewModel: DeliMapViewModel by lifecycleViewModel { parametersOf(params) }

    private val mapInitializer by inject<DGisMapViewInitializer>()
    private val languageProvider by inject<LanguageProvider>()
    
    /**
     * This is read only when the map reports ready, so a listener registered after that is not
     * invoked for that event.
     */
    private var onMapReadyCallback: (() -> Unit)? = null

    init {
        inflate(R.layout.widget_delimap)
    }

    override fun onPostAttach() {
        super.onPostAttach()
        // onInit runs before map initialization, so the view model is set up before any helper is
        // attached.
        viewModel.onInit()
        initMap()
    }

    private fun initMap() {
        // The lifecycle owner is looked up from the view tree, which is why this runs after
        // attachment; without one the map is never initialized and only a warning is logged.
        val lifecycle = findViewTreeLifecycleOwner()?.lifecycle
        if (lifecycle != null) {
            mapInitializer.initialize(
                mapView = viewBinding.mapView,
                lifecycle = lifecycle,
                locale = languageProvider.getLocale(),
                onMapReady = { helper ->
                    viewModel.attachMapHelper(helper)
                    onMapReadyCallback?.invoke()
                }
            )
        } else {
            Timber.w("Can't find lifecycle for $this")
        }
    }

    /**
     * Commands are delegated to the view model, which receives the map helper only in the ready
     * callback above.
     */
    fun sendCommand(command: DeliMapCommand) = viewModel.executeCommand(command)

    /**
     * Each of these setters only forwards its listener to the view model; the widget stores
     * nothing but the ready callback.
     */
    fun setOnCameraIdleListener(listener: (MapCamera) -> Unit) = viewModel.setCameraIdleListener(listener)
    fun setOnCameraMoveListener(listener: (MapCamera) -> Unit) = viewModel.setCameraMovingListener(listener)
    fun setOnCameraMoveStartedListener(listener: () -> Unit) = viewModel.setCameraMoveStartListener(listener)
    fun setOnMapClickListener(listener: (DGisCoordinates) -> Unit) = viewModel.setMapHoldListener(listener)
    fun setOnMapLongClickListener(listener: (DGisCoordinates) -> Unit) = viewModel.setMapLongClickListener(listener)
    fun setOnMapObjectClickListener(listener: (ClickableMapObject) -> Unit) = viewModel.setMapObjectClickListener(listener)
    fun setOnMapPaddingChangedListener(listener: (MapCamera) -> Unit) = viewModel.setMapPaddingListener(listener)
    fun setOnMapReadyListener(onMapReadyListener: () -> Unit) { onMapReadyCallback = onMapReadyListener }
}
