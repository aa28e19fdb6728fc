/*
 * Shows a sheet whose list of rating widget details is drawn by a set of adapter delegates, backed
 * by a view model and a Koin module built from start parameters. newInstance stores the parameters
 * as the fragment's arguments. startParams reads them back on first use, and the Koin module list
 * is built from them lazily, so arguments must be set before either is touched.
 */
package ru.belnolor.profile_rating.ui.widget_details

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.profile_rating.di.RatingWidgetDetailsFeatureModule
import ru.belnolor.profile_rating.navigation.params.RatingWidgetDetailsStartParams
import ru.belnolor.profile_rating.presentation.widget_details.RatingWidgetDetailsViewModel
import ru.belnolor.profile_rating.ui.common.delegate.RatingInfoWidgetChecklistViewDelegate
import ru.belnolor.profile_rating.ui.widget_details.delegate.RatingInfoWidgetDescriptionViewDelegate
import ru.belnolor.profile_rating.ui.widget_details.delegate.RatingInfoWidgetImageViewDelegate
import ru.belnolor.profile_rating.ui.widget_details.delegate.RatingWidgetDetailsLoadStubViewDelegate
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.utils.recycler.AdapterDelegate

internal class RatingWidgetDetailsFragment : DeliSheetFragment() {

    /**
     * Resolved once, on first access, from the fragment's arguments; later reads reuse the same
     * value.
     */
    private val startParamsLazy: Lazy<RatingWidgetDetailsStartParams> = lazy { requireStartParams() }

    private val startParams: RatingWidgetDetailsStartParams get() = startParamsLazy.value

    // The view model is registered as an observer of the fragment lifecycle
    override val viewModel: RatingWidgetDetailsViewModel by lazy {
        // The local delegate fetches the view model from Koin only when it is read on the next
        // line, and the outer lazy makes sure the observer is added just once.
        val widgetDetailsViewModel: RatingWidgetDetailsViewModel by viewModel()
        lifecycle.addObserver(widgetDetailsViewModel)
        widgetDetailsViewModel
    }

    /**
     * The three delegates in this package each claim one UiData type in isForItem: the load stub,
     * the image and the description.
     */
    override fun getDefaultModules(): List<AdapterDelegate> =
        listOf(
            RatingWidgetDetailsLoadStubViewDelegate(),
            RatingInfoWidgetImageViewDelegate(),
            RatingInfoWidgetDescriptionViewDelegate(),
            RatingInfoWidgetChecklistViewDelegate()
        )

    /**
     * Lazy, so the Koin module is built from startParams only when first requested, which needs
     * the arguments to be in place by then.
     */
    override val modules: List<Module> by lazy {
        listOf(
            RatingWidgetDetailsFeatureModule.createModule(startParams)
        )
    }

    companion object {
        fun newInstance(params: RatingWidgetDetailsStartParams): Fragment {
            return RatingWidgetDetailsFragment().apply {
                // Passing the parameters in the arguments bundle lets startParams read them back,
                // including after the fragment is recreated.
                arguments = params.toBundle()
            }
        }
    }
}
