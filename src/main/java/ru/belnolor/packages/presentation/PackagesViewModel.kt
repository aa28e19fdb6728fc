/*
 * Runs a screen that lists purchasable packages, or shows the client's current package, and
 * handles buying one. On init it reads the profile: an owned package is rendered directly,
 * otherwise the list is loaded off the main thread and the first entry becomes the target.
 * Non-rendered data (target and loaded list) lives in viewPayload, and the rendered lists are
 * rebuilt from it into stateLiveData. One-shot dialogs and errors go out through commandEvent. A
 * purchase runs from the buy click, through a confirmation dialog and an accept check, to the
 * interactor call, a hard tariff update and re-rendering as the owned package.
 */
package ru.belnolor.packages.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.car.domain.entity.info.CarTariffsUpdateMethod
import ru.belnolor.car.domain.interactor.CarTariffsUpdatePublisher
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.packages.R
import ru.belnolor.packages.domain.entity.ClientPackage
import ru.belnolor.packages.domain.entity.PackageEntity
import ru.belnolor.packages.domain.exception.BuyPackageAtRentTimeException
import ru.belnolor.packages.domain.exception.NotEnoughMoneyException
import ru.belnolor.packages.domain.interactor.PackagesInteractor
import ru.belnolor.packages.navigation.PackagesPath
import ru.belnolor.packages.navigation.mapper.PackagesNavigationMapper
import ru.belnolor.packages.presentation.command.PackagesViewCommand
import ru.belnolor.packages.presentation.mapper.PackageDialogMapper
import ru.belnolor.packages.presentation.mapper.PackageInfoUiDataMapper
import ru.belnolor.packages.presentation.mapper.PackagesNamesUiDataMapper
import ru.belnolor.packages.presentation.payload.PackagesViewPayload
import ru.belnolor.packages.presentation.state.PackagesViewState
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

internal class PackagesViewModel(
    private val namesUiDataMapper: PackagesNamesUiDataMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val packagesInteractor: PackagesInteractor,
    private val profileInteractor: GetProfileInteractor,
    private val coordinator: Coordinator<PackagesPath>,
    private val resourceManager: ResourceManager,
    private val infoUiDataMapper: PackageInfoUiDataMapper,
    private val navigationMapper: PackagesNavigationMapper,
    private val dialogMapper: PackageDialogMapper,
    private val carTariffsUpdatePublisher: CarTariffsUpdatePublisher,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * Starts in loading with the action hidden and empty lists, so nothing is actionable until
     * onInit picks a branch.
     */
    val stateLiveData = createLiveData(PackagesViewState(true, false, "", emptyList(), emptyList(), 0, 0))
    val commandEvent = createEventLiveData<PackagesViewCommand>()
    /**
     * Holds the target and loaded list that the build helpers read, so it must be updated before
     * stateLiveData is rebuilt from it.
     */
    private val viewPayload = createViewPayload(PackagesViewPayload(null, emptyList()))

    /**
     * Re-read from the profile on every access rather than cached; null when the profile, its data
     * or its package is missing.
     */
    private val currentClientPackage
        get() = profileInteractor.getProfile()?.profileData?.clientPackage

    /**
     * Switches to owned mode: the target becomes the owned entity, the names list is emptied so no
     * selector is shown, and info comes from the client-package items rather than the plain
     * package items.
     */
    private fun applyClientPackage(clientPackage: ClientPackage) {
        viewPayload.update { copy(targetPackage = clientPackage.packageEntity) }
        stateLiveData.update {
            copy(
                loading = false,
                actionVisible = true,
                actionLabel = resourceManager.getString(R.string.E),
                namesUiData = emptyList(),
                infoUiData = infoUiDataMapper.buildClientPackageItems(clientPackage)
            )
        }
    }

    /**
     * Yields an empty list when no target is set, e.g. after an empty load or an unknown id.
     */
    private fun buildPackageInfo(): List<UiData> =
        viewPayload.value.targetPackage?.let { infoUiDataMapper.buildPackageItems(it) }.orEmpty()

    /**
     * Passes an empty id when there is no target.
     */
    private fun buildPackageNames() = viewPayload.value.let {
        namesUiDataMapper.buildNameItems(it.targetPackage?.id ?: "", it.currentPackages)
    }

    /**
     * Only the know-more item navigates, and only while a target exists; any other click is
     * ignored.
     */
    fun onNavigationClick(data: ClickData) {
        val targetPackage = viewPayload.value.targetPackage
        if (data.dataId == infoUiDataMapper.knowMoreKey() && targetPackage != null) {
            coordinator.navigate(navigationMapper.toDetailsPath(targetPackage))
        }
    }

    /**
     * An id not in currentPackages sets the target to null, which then empties the info list on
     * the state update below.
     */
    fun selectPackage(packageId: String) {
        viewPayload.update {
            copy(targetPackage = currentPackages.find { it.id == packageId })
        }
        // Runs after the payload update because both builders read the new target from
        // viewPayload.
        stateLiveData.update {
            copy(namesUiData = buildPackageNames(), infoUiData = buildPackageInfo())
        }
    }

    /**
     * With a package already owned, the action finishes the screen instead of buying; with no
     * target, e.g. after an empty load, the click does nothing.
     */
    fun onBuyClick() {
        val clientPackage = currentClientPackage
        if (clientPackage != null) {
            coordinator.navigate(PackagesPath.Finish)
            return
        }
        val packageEntity = viewPayload.value.targetPackage
        if (packageEntity != null) {
            // The click action captures the entity shown in the dialog, so a later selection change
            // does not alter what is bought.
            commandEvent.value = PackagesViewCommand.ShowDialog(
                uiData = dialogMapper.buildPackageDialog(packageEntity),
                clickAction = { onBuyDialogClick(packageEntity, it) }
            )
        }
    }

    /**
     * Chooses between owned mode and loading the catalogue, based on the profile at this moment.
     */
    override fun onInit() {
        super.onInit()
        val clientPackage = currentClientPackage
        if (clientPackage != null) {
            applyClientPackage(clientPackage)
        } else {
            loadPackages()
        }
    }

    /**
     * Each call launches a fresh load; the action is hidden while it runs so buying can't start
     * against a stale target.
     */
    private fun loadPackages() {
        viewModelScope.launchWithStrategy(
            block = {
                stateLiveData.update {
                    copy(loading = true, actionVisible = false)
                }
                val packages = withContext(dispatchersProvider.default) {
                    packagesInteractor.loadPackages()
                }
                viewPayload.update {
                    // An empty result leaves the target null, so the info list is empty while the
                    // action stays visible.
                    copy(targetPackage = packages.firstOrNull(), currentPackages = packages)
                }
                stateLiveData.update {
                    copy(
                        loading = false,
                        actionVisible = true,
                        actionLabel = resourceManager.getString(R.string.u),
                        namesUiData = buildPackageNames(),
                        infoUiData = buildPackageInfo(),
                    )
                }
            },
            onError = { error ->
                stateLiveData.update { copy(loading = false) }
                commandEvent.value = PackagesViewCommand.ShowError(
                    uiError = errorUiMapper.toUiError(error, retryable = true),
                    onActionClick = { action: String ->
                        // Any action other than retry leaves the screen
                        if (action == "retry") {
                            // Retry reruns the whole load, including resetting the loading state.
                            loadPackages()
                        } else {
                            // Any non-retry action closes the screen, because there is nothing to
                            // show without packages.
                            coordinator.navigate(PackagesPath.Finish)
                        }
                    }
                )
            }
        )
    }

    /**
     * The purchase starts only when the dialog's dataId passes runIfAccept; other results do
     * nothing.
     */
    private fun onBuyDialogClick(packageEntity: PackageEntity, dataId: String) =
        dataId.runIfAccept { buyPackage(packageEntity) }

    /**
     * Loading is set on entry and cleared in onFinish, so both the success and error paths end
     * with loading off.
     */
    private fun buyPackage(packageEntity: PackageEntity) {
        viewModelScope.launchWithStrategy(
            block = {
                stateLiveData.update { copy(loading = true) }
                val clientPackage = withContext(dispatchersProvider.default) {
                    // A null result returns early with no tariff update, state change or dialog;
                    // only onFinish clears loading.
                    packagesInteractor.loadPackage(packageEntity.id)
                } ?: return@launchWithStrategy

                carTariffsUpdatePublisher.publish(CarTariffsUpdateMethod.HARD)
                applyClientPackage(clientPackage)
                commandEvent.value = PackagesViewCommand.ShowDialog(
                    uiData = dialogMapper.buildAlertDialog(),
                    clickAction = {}
                )
            },
            onError = { error ->
                when (error) {
                    is BuyPackageAtRentTimeException -> {
                        // A purchase attempted during a rent gets an informational dialog with no
                        // follow-up action.
                        commandEvent.value = PackagesViewCommand.ShowDialog(
                            dialogMapper.buildInfoDialog(),
                            clickAction = {}
                        )
                    }
                    is NotEnoughMoneyException -> {
                        // Shows the package's totalCost; accepting sends the user to change the
                        // card, and any other choice just closes the dialog.
                        commandEvent.value = PackagesViewCommand.ShowDialog(
                            dialogMapper.buildAmountDialog(packageEntity.totalCost),
                            clickAction = { dataId ->
                                dataId.runIfAccept { coordinator.navigate(PackagesPath.ChangeCard) }
                            }
                        )
                    }
                    else -> {
                        // Retry repeats the purchase with the same captured entity; unlike the
                        // load error, any other action leaves the user on the screen.
                        commandEvent.value = PackagesViewCommand.ShowError(
                            uiError = errorUiMapper.toUiError(error, retryable = true),
                            onActionClick = { action: String ->
                                if (action == "retry") {
                                    buyPackage(packageEntity)
                                }
                            }
                        )
                    }
                }
            },
            onFinish = { stateLiveData.update { copy(loading = false) } }
        )
    }
}
