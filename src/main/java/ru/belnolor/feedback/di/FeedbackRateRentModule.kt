/*
 * Builds a Koin module for one rent-rating screen, binding the given start params into the
 * FeedbackRateRentViewModel definition. DomainDependencies.defineDependencies runs against the
 * same module first. The ViewModel is then assembled from resolved services plus mappers
 * constructed on the spot.
 */
package ru.belnolor.feedback.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.design_system.components.text_area.helper.TextAreaPayloadManager
import ru.belnolor.design_system.components.text_area.helper.TextAreaUiDataMapper
import ru.belnolor.feedback.di.dependencies.DomainDependencies
import ru.belnolor.feedback.navigation.params.FeedbackRateRentStartParams
import ru.belnolor.feedback.presentation.rent_rate.FeedbackRateRentViewModel
import ru.belnolor.feedback.presentation.rent_rate.mapper.FeedbackRateRentUIDataMapper
import ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsPublisher

internal object FeedbackRateRentModule {
  /**
   * The params are captured by the viewModel lambda, so each module serves exactly the params it
   * was built with.
   */
  fun module(params: FeedbackRateRentStartParams): Module = module {
    declareViewModel(params)
  }

  private fun Module.declareViewModel(params: FeedbackRateRentStartParams) {
    // This runs inside a Module extension, so defineDependencies has both DomainDependencies and
    // this module as implicit receivers.
    with(DomainDependencies) { defineDependencies() }
    viewModel {
      // The UI-data mapper and TextAreaPayloadManager are constructed fresh for each ViewModel
      // instance rather than resolved from Koin. Every get() is resolved at the moment the
      // ViewModel is created.
      FeedbackRateRentViewModel(
        coroutineRunner = get(),
        params = params,
        dispatchers = get(),
        interactor = get(),
        actionsPublisher = get<FeedbackRateActionsPublisher>(),
        uiDataMapper = FeedbackRateRentUIDataMapper(
          bottomSheetHeaderMapper = get<BottomSheetHeaderUiDataMapper>(),
          actionButtonMapper = get<ActionButtonUiBlockMapper>(),
          textAreaMapper = get<TextAreaUiDataMapper>(),
        ),
        errorUiMapper = get<ErrorUiMapper>(),
        textAreaPayloadManager = TextAreaPayloadManager(get()),
        commonActionProcessor = get(),
        toastManager = get(),
      )
    }
  }
}
