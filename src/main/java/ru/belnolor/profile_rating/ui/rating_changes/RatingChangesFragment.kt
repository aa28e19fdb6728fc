/*
 * Shows the rating changes sheet as a list built by the view model and drawn through adapter
 * delegates. newInstance stores the start params in the fragment arguments, and requireStartParams
 * reads them back later, so the fragment has to be created through newInstance. Those params build
 * the Koin feature module. Clicks on the info widgets go to viewModel.onItemClick, and hiding the
 * sheet calls viewModel.exit.
 */
package ru.belnolor.profile_rating.ui.rating_changes

import androidx.fragment.app.Fragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.profile_rating.di.RatingChangesFeatureModule
import ru.belnolor.profile_rating.navigation.params.RatingChangesStartParams
import ru.belnolor.profile_rating.presentation.rating_changes.RatingChangesViewModel
import ru.belnolor.profile_rating.ui.common.delegate.RatingInfoWidgetChecklistViewDelegate
import ru.belnolor.profile_rating.ui.common.delegate.RatingTitleViewDelegate
import ru.belnolor.profile_rating.ui.common.delegate.RatingWidgetInfoGroupViewDelegate
import ru.belnolor.profile_rating.ui.common.delegate.RatingWidgetInfoViewDelegate
import ru.belnolor.profile_rating.ui.rating_changes.delegate.RatingChangesProgressViewDelegate
import ru.belnolor.profile_rating.ui.widget_details.delegate.RatingInfoWidgetDescriptionViewDelegate
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.utils.recycler.AdapterDelegate

/** Экран "Изменения в Рейтинге". */
internal class RatingChangesFragment : DeliSheetFragment() {

    /**
     * Lazy, so the arguments are read only on first use, after newInstance has set them.
     */
    private val startParams by lazy { readStartParams() }

    private fun readStartParams(): RatingChangesStartParams {
        return requireStartParams()
    }

    // ViewModel из Koin, подписанная на жизненный цикл фрагмента
    override val viewModel: RatingChangesViewModel by lifecycleViewModel()

    /**
     * viewModel.exit runs before the base class does its own hide handling.
     */
    override fun onHidden() {
        viewModel.exit()
        super.onHidden()
    }

    /**
     * Each delegate claims one UiData type through isForItem. Both widget delegates send clicks to
     * the same viewModel.onItemClick.
     */
    override fun getDefaultModules(): List<AdapterDelegate> {
        return listOf(
            RatingTitleViewDelegate(),
            RatingWidgetInfoViewDelegate(viewModel::onItemClick),
            RatingWidgetInfoGroupViewDelegate(viewModel::onItemClick),
            RatingInfoWidgetDescriptionViewDelegate(),
            RatingInfoWidgetChecklistViewDelegate(),
            RatingChangesProgressViewDelegate()
        )
    }

    /**
     * Lazy because it needs startParams, which in turn need the fragment arguments.
     */
    override val modules by lazy { listOf(RatingChangesFeatureModule.createModule(startParams)) }

    companion object {

        /** @return новый фрагмент "Изменения в рейтинге". */
        fun newInstance(params: RatingChangesStartParams): Fragment =
            RatingChangesFragment().apply { arguments = params.toBundle() }
    }
}
