/*
 * Drives the gallery screen. It exposes view state, toolbar state and one-off commands as
 * LiveData, and keeps a payload with the remaining photos keyed by URL, the selected and scrolled
 * photos and the scroll offset. onInit scrolls to the start photo and fills the pages, toolbar and
 * buttons. Page callbacks change the payload and then redraw the toolbar and buttons.
 * CommonActionProcessor routes action clicks to delete, retake, back or keep. Deletions go out
 * through GalleryActionsPublisher, and an emptied gallery, retake, keep and back all leave through
 * the coordinator.
 */
package ru.belnolor.gallery.presentation

import kotlin.math.min
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.ViewPayload
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.gallery.domain.entity.GalleryAction
import ru.belnolor.gallery.domain.interactor.GalleryActionsPublisher
import ru.belnolor.gallery.navigation.GalleryPath
import ru.belnolor.gallery.navigation.params.GalleryStartParams
import ru.belnolor.gallery.navigation.params.GalleryStartParams.GalleryActionIds
import ru.belnolor.gallery.navigation.params.GalleryStartParams.GalleryActions
import ru.belnolor.gallery.presentation.mapper.GalleryButtonsFactory
import ru.belnolor.gallery.presentation.mapper.GalleryPhotoUiDataMapper
import ru.belnolor.gallery.presentation.mapper.GalleryToastFactory
import ru.belnolor.gallery_ui.presentation.GalleryToolbarViewState
import ru.belnolor.gallery_ui.presentation.data.GalleryPhotoUiData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner

internal class GalleryViewModel(
  private val params: GalleryStartParams,
  private val uiDataMapper: GalleryPhotoUiDataMapper,
  private val coordinator: Coordinator<GalleryPath>,
  private val galleryActionsPublisher: GalleryActionsPublisher,
  private val commonActionProcessor: CommonActionProcessor,
  private val toastManager: ToastManager,
  private val buttonFactory: GalleryButtonsFactory,
  private val toastFactory: GalleryToastFactory,
  coroutineRunner: CoroutineRunner,
) : BaseViewModel(
  coroutineRunner
) {

  /**
   * The limit works out to min(photo count, MAX_PREVIEW_COUNT): 3 photos give 3, 8 photos give 5.
   * Pages start empty and are filled in onInit.
   */
  private val viewStateLiveData = createOnActiveLiveData(
    GalleryViewState(
      offscreenPageLimit = min((params.photosData.size + params.photosData.size) / 2, MAX_PREVIEW_COUNT),
      pagesUiData = emptyList(),
      buttonsUiData = mapActions(),
      isBadPhotoAlertVisible = false
    )
  )
  /**
   * Starts with zero steps; updateToolbar fills in the indicator once onInit runs.
   */
  private val toolbarStateLiveData = createOnActiveLiveData<GalleryToolbarViewState>(
    GalleryToolbarViewState(
      title = "",
      titleAlpha = 1f,
      indicatorTotalSteps = 0,
      indicatorCurrentStep = 0,
      indicatorStepOffset = 0f,
      indicatorAlpha = 1f
    )
  )
  private val commandEvent = createEventLiveData<GalleryViewCommand>()
  /**
   * associateBy keeps the last entry for a repeated imageUrl, so duplicate URLs collapse into one
   * page.
   */
  private val payloadLazy: ViewPayload<GalleryViewPayload> by lazy {
    val photos = params.photosData
      .associateBy({ it.imageUrl }, { it })
    createViewPayload(
      GalleryViewPayload(
        pageOffset = 0f,
        photosData = photos,
        selectedImage = null,
        scrolledImage = null
      )
    )
  }

  private fun handleDelete(action: GalleryActionIds.Delete) {
    val payload = payloadLazy.value
    val photoCount = payload.photoKeys.size
    val keepAtLeastPhotoCount = action.keepAtLeastPhotoCount

    // at least the given number of photos must remain after deletion
    if (keepAtLeastPhotoCount != null && keepAtLeastPhotoCount > photoCount - 1) {
      // Example: with 3 photos and keepAtLeastPhotoCount 3, 3 > 2, so only the toast is shown and
      // nothing is deleted. With 2, the check passes and the delete goes ahead.
      showMinPhotoCountToast(keepAtLeastPhotoCount)
      return
    }

    // toMutableMap keeps insertion order, so the remaining photos keep their relative order.
    val map = payload.photosData.toMutableMap()

    // Before any page change has set selectedImage, the photo opened at start is the one deleted.
    val deletedPhotoKey = payload.selectedImage?.url ?: params.selectedImageUrl
    val deletedIndex = payload.photoKeys.indexOfFirst { it == deletedPhotoKey }
    map.remove(deletedPhotoKey)

    // Published before the empty check, so deleting the last photo is still reported before the
    // gallery exits.
    galleryActionsPublisher.publish(GalleryAction.DeleteImage(deletedPhotoKey, action.requestCode))

    if (params.isShowPhotoDeletedToast) {
      showPhotoDeletedToast()
    }
    // When nothing remains, the gallery exits without writing the payload or redrawing.
    if (map.isEmpty()) {
      exit()
      return
    }
    // The copy-and-assign runs under the payload lock shared with the page callbacks.
    synchronized(payloadLazy) {
      payloadLazy.value = payloadLazy.value.copy(photosData = map)
    }

    updateViewState()
    updateToolbar()

    // photoKeys is read after the map update, so it lists only the remaining photos; deletedIndex
    // was taken before the removal.
    val photoKeys = payloadLazy.value.photoKeys
    // The same index now shows the photo that slid into the deleted slot, and deleting the last
    // page falls back one. Example: with 4 photos, deleting index 3 gives 2, and deleting index 1
    // gives 1, which is the former third photo.
    val newIndex = if (deletedIndex >= photoKeys.lastIndex) photoKeys.lastIndex else deletedIndex

    synchronized(payloadLazy) {
      payloadLazy.value = payloadLazy.value.copy(
        selectedImage = getPhotoUiDataList().getOrNull(newIndex) as? GalleryPhotoUiData
      )
    }
    commandEvent.value = GalleryViewCommand.ScrollToPage(newIndex)
  }

  /**
   * Reports the current photo for deletion under the retake request code and exits at once. No
   * minimum-count check is made and the payload is not changed.
   */
  private fun handleRetake(action: GalleryActionIds.Retake) {
    val deletedPhotoKey = payloadLazy.value.selectedImage?.url ?: params.selectedImageUrl

    galleryActionsPublisher.publish(GalleryAction.DeleteImage(deletedPhotoKey, action.requestCode))
    exit()
  }

  private fun mapActions() = uiDataMapper.mapActions(params.actions)

  /**
   * Maps photoKeys again on each call, so it always reflects the latest payload.
   */
  private fun getPhotoUiDataList() = uiDataMapper.mapPhotos(payloadLazy.value.photoKeys)

  private fun exit() =
    coordinator.navigate(GalleryPath.Exit)

  private fun goBack() = onBackPressed()

  private fun updateToolbar() {
    val possiblePayloads = getPhotoUiDataList()
    val totalItemsSize = possiblePayloads.size
    // The step is 1-based: the third page gives 3. With no scrolled photo it is 1, and a photo
    // missing from the list gives 0.
    val selectedItemIndex = payloadLazy.value.scrolledImage?.let { possiblePayloads.indexOf(it) + 1 } ?: 1
    val pageOffset = payloadLazy.value.pageOffset

    // If the toolbar value is null it stays null.
    toolbarStateLiveData.value = toolbarStateLiveData.value?.let {
      it.copy(
        indicatorTotalSteps = totalItemsSize,
        indicatorCurrentStep = selectedItemIndex,
        indicatorStepOffset = min(pageOffset, 1f)
      )
    }
  }

  private fun updateSelectedPhoto(url: String) {
    val photoData = payloadLazy.value.photosData[url]
    // URLs missing from the map count as valid. An invalid photo swaps in buttonFactory's buttons
    // and shows the alert.
    val isBadPhoto = photoData != null && !photoData.isPhotoValid
    val buttonsUiData = if (isBadPhoto) {
      uiDataMapper.mapActions(buttonFactory.buildActions())
    } else {
      uiDataMapper.mapActions(params.actions)
    }

    viewStateLiveData.value = viewStateLiveData.value?.copy(
      buttonsUiData = buttonsUiData,
      isBadPhotoAlertVisible = isBadPhoto
    )
  }

  private fun updateViewState() {
    viewStateLiveData.value = viewStateLiveData.value?.copy(pagesUiData = getPhotoUiDataList())
  }

  private fun showPhotoDeletedToast() {
    toastManager.show(toastFactory.createPhotoDeletedToast())
  }

  private fun showMinPhotoCountToast(minPhotoCount: Int) {
    toastManager.show(toastFactory.createMinPhotoToast(minPhotoCount))
  }

  /**
   * Sets the scroll command before the pages, toolbar and buttons for the start photo are filled
   * in.
   */
  override fun onInit() {
    super.onInit()
    val selectedImageUrl = params.selectedImageUrl
    val selectedIndex = payloadLazy.value.photoKeys.indexOf(selectedImageUrl)

    commandEvent.value = GalleryViewCommand.ScrollToPage(selectedIndex)
    updateViewState()
    updateToolbar()
    updateSelectedPhoto(selectedImageUrl)
  }

  fun getToolbarStateLiveData() = toolbarStateLiveData

  fun getCommands() = commandEvent

  fun getViewStateLiveData() = viewStateLiveData

  fun onBackPressed() = exit()

  /**
   * Clicks whose action is not a GalleryActions, or has no matching id, are ignored. Back goes
   * through onBackPressed, so Back and Keep both end in exit.
   */
  fun onActionClick(clickData: ClickData) {
    commonActionProcessor.dispatchAction(clickData) { action ->
      when (val actionId = (action as? GalleryActions)?.actionId) {
        is GalleryActionIds.Delete -> handleDelete(actionId)
        is GalleryActionIds.Back -> goBack()
        is GalleryActionIds.Retake -> handleRetake(actionId)
        GalleryActionIds.Keep -> exit()
        else -> Unit
      }
    }
  }

  fun onReloadImages() {
    commandEvent.value = GalleryViewCommand.ReloadImages
  }

  /**
   * The previous selection is read before it is overwritten, so the page being left gets its zoom
   * reset. Nothing is reset on the first selection or when the same page is selected again.
   */
  fun onPageChanged(pageUiData: GalleryPhotoUiData) {

    val currentSelectedPayload = payloadLazy.value.selectedImage
    synchronized(payloadLazy) {
      payloadLazy.value = payloadLazy.value.copy(selectedImage = pageUiData)
    }

    if (currentSelectedPayload != null && currentSelectedPayload != pageUiData) {
      commandEvent.value = GalleryViewCommand.ResetZoom(currentSelectedPayload)
    }

    updateToolbar()
    updateSelectedPhoto(pageUiData.url)
  }

  /**
   * Records the offset and the page under scroll, then redraws only the toolbar.
   */
  fun onPageScrolled(offset: Float, pageUiData: GalleryPhotoUiData?) {
    synchronized(payloadLazy) {
      payloadLazy.value = payloadLazy.value.copy(pageOffset = offset, scrolledImage = pageUiData)
    }
    updateToolbar()
  }

  private companion object {

    /**
     * Upper bound on offscreenPageLimit.
     */
    private const val MAX_PREVIEW_COUNT = 5
  }
}
