/*
 * Drives the account deletion screen. On init it emits a confirmation dialog, and accepting it
 * runs profile deletion off the main thread. The result then restarts the app, shows a story, or
 * is handed to the common action processor. One-shot UI commands go through the event LiveData,
 * while a private payload flow holds the restart and loading flags, and setLoading mirrors the
 * loading flag into the public view state. Once deletion succeeds the restart flag is set, so the
 * next onResume navigates to RestartApp. Failures show an error whose retry reruns the failed step
 * and whose cancel or buttonless dismiss restarts the app.
 */
package ru.belnolor.account_delete.presentation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.account_delete.navigation.DeleteAccountPath
import ru.belnolor.account_delete.presentation.mapper.DeleteAccountUiDataMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createMutableStateFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.settings.domain.interactor.profile.DeleteProfileInteractor
import ru.belnolor.settings.domain.interactor.profile.RestoreProfileInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class DeleteAccountViewModel(
  override val coroutineRunner: CoroutineRunner,
  private val dispatchersProvider: DispatchersProvider,
  private val coordinator: Coordinator<DeleteAccountPath>,
  private val deleteProfileInteractor: DeleteProfileInteractor,
  private val inAppStoriesInteractor: StoriesInteractor,
  private val errorMapper: ErrorUiMapper,
  private val debugUiDataMapper: DeleteAccountUiDataMapper,
  private val commonActionProcessor: CommonActionProcessor,
  private val deeplinkParser: DeeplinkParser,
  private val deeplinkRouter: DeeplinkRouter,
  private val restoreProfileInteractor: RestoreProfileInteractor
) : BaseViewModel(coroutineRunner) {

  /**
   * Carries one-shot commands that the screen consumes; the handlers inside them call back into
   * this view model.
   */
  private val commandEvent = createEventLiveData<DeleteAccountViewCommand>()
  /**
   * Holds the restart-needed and loading flags, both starting false.
   */
  private val payloadFlow = createStateFlow(DeleteAccountViewPayload(false, false))

  private val viewStateFlow = createMutableStateFlow(DeleteAccountsViewState(false))

  val commands: SingleLiveEvent<DeleteAccountViewCommand>
    get() = commandEvent

  val state: MutableStateFlow<DeleteAccountsViewState>
    get() = viewStateFlow

  override fun onInit() {
    super.onInit()
    // Shows the deletion confirmation as soon as the view model starts; its click handler reacts
    // only to the accept button.
    commandEvent.setValue(
      DeleteAccountViewCommand.ShowDialog(
        data = debugUiDataMapper.createDialog(),
        clickAction = ::onDeleteAccountClick,
        dismissAction = ::onDeleteDialogDismiss
      )
    )
  }

  override fun onResume(owner: LifecycleOwner) {
    super.onResume(owner)
    // After a successful deletion the restart flag is set, so coming back from a story or another
    // screen triggers the restart here.
    restartAppIfNeeded()
  }

  /**
   * Shows the lock loader and hides the dialog before the request; on failure loading stays on,
   * and the error's retry calls this method again, repeating both steps.
   */
  private fun onDeleteAccount() {
    setLoading(true)
    commandEvent.setValue(DeleteAccountViewCommand.HideDialog)
    viewModelScope.launchWithStrategy(
      block = {
        val action = withContext(dispatchersProvider.default) {
          deleteProfileInteractor.deleteProfile()
        }
        payloadFlow.value = payloadFlow.value.copy(
          isNeedRestartApp = true
        )
        when (action) {
          is UiBlockAction.Story -> showStory(action)
          // With no follow-up action the app restarts at once; for a story or other action the
          // restart flag set above leads to a restart when this screen resumes.
          null -> coordinator.navigate(DeleteAccountPath.RestartApp)
          else -> commonActionProcessor.dispatchAction(action)
        }
      },
      onError = {
        showError(it) { onDeleteAccount() }
      }
    )
  }

  private fun onDeleteAccountClick(data: ClickData) {
    data.dataId.runIfAccept {
      onConfirmDeleteAccount()
    }
  }

  private fun onConfirmDeleteAccount() {
    onDeleteAccount()
  }

  /**
   * Navigates to Exit only while no deletion or restore is loading, so closing the dialog during a
   * request keeps the screen.
   */
  private fun onDeleteDialogDismiss(clickData: ClickData?) {
    val (needRestart, isLoading) = payloadFlow.value
    if (!isLoading && !isLoading) {
      coordinator.navigate(DeleteAccountPath.Exit)
    }
  }

  private fun restartAppIfNeeded() {
    if (payloadFlow.value.isNeedRestartApp) {
      coordinator.navigate(DeleteAccountPath.RestartApp)
    }
  }

  /**
   * Reached from a story's restore call to action; on success it sets the restart flag, clears
   * loading and restarts immediately instead of waiting for onResume.
   */
  private fun restoreProfile() {
    setLoading(true)
    viewModelScope.launchWithStrategy(
      block = {
        withContext(dispatchersProvider.default) {
          restoreProfileInteractor.restoreProfile()
        }
        payloadFlow.value = payloadFlow.value.copy(
          isNeedRestartApp = true,
          isLoadingState = false
        )
        restartAppIfNeeded()
      },
      onError = {
        showError(it) { restoreProfile() }
      }
    )
  }

  private fun showError(
    error: Throwable,
    onRetryAction: () -> Unit
  ) {
    // Each error carries its own retry lambda, so a retry repeats exactly the step that failed:
    // deletion, restore or story.
    commandEvent.setValue(
      DeleteAccountViewCommand.ShowError(
        uiError = errorMapper.toUiError(error, cancellable = true),
        onActionClick ={ onErrorActionClick(onRetryAction, it) },
        dismissAction = ::onErrorDismiss,
      )
    )
  }

  private fun onErrorActionClick(onRetryAction: () -> Unit, actionId: String) {
    // Retry and cancel are checked separately against the same id; an id matching neither does
    // nothing.
    actionId.runIfRetry { onRetryAction() }
    actionId.runIfCancel { restartApp() }
  }

  private fun restartApp() {
    coordinator.navigate(DeleteAccountPath.RestartApp)
  }

  private fun onErrorDismiss(clickData: ClickData?) {
    if (clickData == null) {
      // Ошибка закрыта без нажатия кнопки, перезапускаем приложение
      coordinator.navigate(DeleteAccountPath.RestartApp)
    }
  }

  /**
   * Writes the loading flag to the payload first, then copies it into the view state's lock loader
   * flag.
   */
  private fun setLoading(isLoadingState: Boolean) {
    payloadFlow.value = payloadFlow.value.copy(
      isLoadingState = isLoadingState
    )
    updateViewState()
  }

  private fun showStory(storyAction: UiBlockAction.Story) {
    // Starts the stories with the action's tags and placeholders, then opens the story route with
    // callbacks: finishing clears loading, failure shows a retryable error, and a call to action
    // is parsed as a deeplink.
    inAppStoriesInteractor.showStories(storyAction.tags, storyAction.placeholders)
    coordinator.navigate(
      DeleteAccountPath.ShowStory(
        storyAction = storyAction,
        onSuccess = ::onStoryFinished,
        // The stories screen reports a failure by its message.
        onFailure = { message -> onStoryFailure(storyAction, IllegalStateException(message)) },
        onCallToAction = ::onStoryCallToAction
      )
    )
  }

  private fun onStoryFinished() {
    setLoading(false)
  }

  /**
   * Clears loading before the error; retrying sets it again and reopens the same story.
   */
  private fun onStoryFailure(story: UiBlockAction.Story, e: Throwable) {
    setLoading(false)
    showError(e) { retryStory(story) }
  }

  private fun retryStory(story: UiBlockAction.Story) {
    setLoading(true)
    showStory(story)
  }

  private fun onStoryCallToAction(cta: String) {
    val deeplink = deeplinkParser.parse(cta)
    // Restoring clears the restart flag first, so an onResume while the restore runs does not
    // restart the app; restoreProfile sets the flag again once it succeeds.
    if (deeplink is DeliDeeplink.RestoreProfile) {
      payloadFlow.value = payloadFlow.value.copy(isNeedRestartApp = false)
      restoreProfile()
    } else {
      // Any other parsed deeplink is routed as is; a null parse result is ignored.
      deeplink?.let(deeplinkRouter::navigate)
    }
  }

  private fun updateViewState() {
    // Example: setLoading(true) makes isLoadingState true, and this copy turns isEnabledLockLoader
    // true.
    viewStateFlow.value = viewStateFlow.value.copy(
      isEnabledLockLoader = payloadFlow.value.isLoadingState
    )
  }

  private companion object
}
