/*
 * Supplies DeliSheetFragment with the view model, the feature DI module and the view delegates for
 * the sheet's rows. The delegates are those of the rating details screen, plus a load stub, arrow
 * actions, dividers and spaces.
 */
package ru.belnolor.rating.ui.ride_minutes

import androidx.fragment.app.Fragment
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.components.view.delegate.ArrowActionViewDelegate
import ru.belnolor.components.view.delegate.DividerViewDelegate
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.rating.di.RideMinutesDetailsFeatureModule
import ru.belnolor.rating.presentation.ride_minutes.RideMinutesDetailsViewModel
import ru.belnolor.rating.ui.details.view.DescriptionRangeViewDelegate
import ru.belnolor.rating.ui.details.view.DescriptionTopicViewDelegate
import ru.belnolor.rating.ui.details.view.DetailCheckViewDelegate
import ru.belnolor.rating.ui.details.view.DetailDiscountViewDelegate
import ru.belnolor.rating.ui.details.view.DetailHeadViewDelegate
import ru.belnolor.rating.ui.details.view.DetailHintViewDelegate
import ru.belnolor.rating.ui.details.view.DetailStepViewDelegate
import ru.belnolor.rating.ui.details.view.DetailTextIconViewDelegate
import ru.belnolor.rating.ui.details.view.DetailTextViewDelegate
import ru.belnolor.rating.ui.details.view.DetailTopicViewDelegate
import ru.belnolor.rating.ui.ride_minutes.delegate.RideMinutesDetailsLoadStubViewDelegate

/**
 * The ride minutes sheet: the stub while loading, then the head, descriptions and detail rows of
 * RideMinutesDetailsViewModel.
 */
internal class RideMinutesDetailsFragment : DeliSheetFragment() {

    /**
     * The view model type is resolved through lifecycleViewModel with no parameters, so it needs
     * nothing from arguments.
     */
    override val viewModel by lifecycleViewModel<RideMinutesDetailsViewModel>()

    /**
     * The module is created when the fragment is constructed, since this is a plain property
     * initializer.
     */
    override val modules = listOf(RideMinutesDetailsFeatureModule.createModule())

    /**
     * viewModel::onItemClick is a bound reference, so building this list reads viewModel at that
     * point. The head's more action gets an empty lambda and has no effect on this sheet. Of these
     * delegates, only the arrow action rows report clicks to the view model.
     */
    override fun getDefaultModules() = listOf(
        RideMinutesDetailsLoadStubViewDelegate(),
        DetailHeadViewDelegate(onMoreClick = {}),
        DescriptionRangeViewDelegate(),
        DescriptionTopicViewDelegate(),
        DetailCheckViewDelegate(),
        DetailTextIconViewDelegate(),
        DetailHintViewDelegate(),
        DetailDiscountViewDelegate(),
        DetailTopicViewDelegate(),
        DetailStepViewDelegate(),
        DetailTextViewDelegate(),
        ArrowActionViewDelegate(viewModel::onItemClick),
        DividerViewDelegate(),
        SpaceViewDelegate(),
    )

    /**
     * newInstance passes no arguments; nothing in this class reads any.
     */
    companion object {
        fun newInstance(): Fragment = RideMinutesDetailsFragment()
    }
}
