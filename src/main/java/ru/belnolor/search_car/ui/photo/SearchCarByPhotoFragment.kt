/*
 * Shows the search-by-photo flow as a Compose overlay inside a fragment. When the view is created,
 * a themed ComposeView is added to the host layout. Its composition creates a nav controller and a
 * handler that links the controller to a lazily built navigation helper and to finish, which
 * closes the flow. The nav graph starts at a root path built from the photo start params.
 * newInstance writes these params into the arguments, and createRootNavPath reads them back.
 */
package ru.belnolor.search_car.ui.photo

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.compose.rememberNavController
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import ru.belnolor.core.HostFragment
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.search_car.R
import ru.belnolor.search_car.di.photo.SearchCarByPhotoFeatureModule
import ru.belnolor.search_car.navigation.GalleryFromSearchCarBuilder
import ru.belnolor.search_car.navigation.SearchCarStartParams
import ru.belnolor.search_car.navigation.photo.SearchCarByPhotoNavGraph
import ru.belnolor.search_car.navigation.photo.SearchCarByPhotoNavPath
import ru.belnolor.search_car.navigation.photo.SearchCarByPhotoNavigationHandler
import ru.belnolor.search_car.navigation.photo.SearchCarByPhotoNavigationHelper
import ru.belnolor.search_car.navigation.photo.data.SearchCarRootScreenData

internal class SearchCarByPhotoFragment : HostFragment() {

    private val galleryBuilder: GalleryFromSearchCarBuilder by inject()
    /**
     * The helper is built on first access, which happens in OverlayScreen's remember block, so
     * containerId and the injected gallery builder are read only then. After that, one helper
     * serves the fragment instance.
     */
    private val navigationHelper: SearchCarByPhotoNavigationHelper by lazy {
        SearchCarByPhotoNavigationHelper(
            galleryFragmentBuilder = galleryBuilder,
            host = this,
            containerId = containerId
        )
    }

    @Composable
    private fun OverlayScreen() {
        val navController = rememberNavController()
        // remember keeps one handler across recompositions, tied to the controller from
        // rememberNavController; without it every recomposition would build a new handler.
        val navigationHandler = remember {
            SearchCarByPhotoNavigationHandler(
                navController = navController,
                navigationHelper = navigationHelper,
                onCloseFlow = ::finish
            )
        }
        SearchCarByPhotoNavGraph.Host(
            handler = navigationHandler,
            path = createRootNavPath()
        )
    }

    private fun addOverlayView() {
        val overlayView = ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it
            // follows the fragment view rather than window attach and detach.
            setViewCompositionStrategy(
                strategy = ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent { AppTheme { OverlayScreen() } }
        }

        // The overlay colour is set on the host layout, behind the added Compose view.
        viewBinding.layout.apply {
            setBackgroundResource(R.color.search_car_overlay_background)
            addView(overlayView)
        }
    }

    private fun createRootNavPath(): SearchCarByPhotoNavPath {
        // This relies on the arguments written by newInstance; the carId read here becomes the
        // root screen's data.
        val photoDestination = getStartParams<SearchCarStartParams.Destination.Photo>()
        val rootScreenData = SearchCarRootScreenData(photoDestination.carId)
        return SearchCarByPhotoNavPath.Root(screenData = rootScreenData)
    }

    /**
     * The getter calls createModule again on each read of this property.
     */
    override val modules: List<Module>
        get() = listOf(SearchCarByPhotoFeatureModule.createModule())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each created view is a fresh layout without the overlay, so it is added after recreation
        // too.
        addOverlayView()
    }

    companion object {
        fun newInstance(params: SearchCarStartParams.Destination.Photo): Fragment =
            SearchCarByPhotoFragment()
                .apply {
                    arguments = params.toArguments()
                }
    }
}
