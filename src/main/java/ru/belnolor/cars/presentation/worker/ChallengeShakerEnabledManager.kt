/*
 * Keeps the challenge shaker's availability in step with the screen. It is published as available
 * only while the fragment is resumed, no dialog plugin or container dialog is showing, the map
 * overlay observer reports false and the drawer is closed. init subscribes to drawer changes and
 * overlay emissions. Each of these events, and each call to refresh, pause or resume, recomputes
 * and republishes the state.
 */
package ru.belnolor.cars.presentation.worker

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ru.belnolor.cars.R
import ru.belnolor.cars.domain.interactor.CarsMapOverlayObserver
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerPublisher
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.drawer.ui.DrawerOwner
import ru.belnolor.util.extensions.orFalse

class ChallengeShakerEnabledManager(
    private val challengeShakerPublisher: ChallengeShakerPublisher,
    private val fragmentProvider: () -> Fragment,
    private val dialogPluginsProvider: () -> Iterable<DialogScreenPlugin>,
    private val drawerOwnerProvider: () -> DrawerOwner?,
    private val carsMapOverlayObserver: CarsMapOverlayObserver
) : ChallengeShakerManager {

    /**
     * The fragment, plugins and drawer are read through their providers on every access, so each
     * check sees the current instances.
     */
    private val fragment: Fragment
        get() = fragmentProvider.invoke()
    private val dialogPlugins: Iterable<DialogScreenPlugin>
        get() = dialogPluginsProvider.invoke()
    private val drawerOwner: DrawerOwner?
        get() = drawerOwnerProvider.invoke()

    private val fragmentManager
        get() = fragment.childFragmentManager

    override fun refresh() {
        updateEnabledState()
    }

    override fun init() {
        drawerOwner?.setOnOpenedChangedListener(::onDrawerChanged)
        // Collection is suspended while the fragment is below the started state, and each overlay
        // emission triggers a recompute.
        fragment.lifecycleScope.launchWhenStarted {
            carsMapOverlayObserver.observeOverlay().collect {
                refresh()
            }
        }
    }

    override fun pause() {
        updateEnabledState()
    }

    override fun resume() {
        updateEnabledState()
    }

    private fun onDrawerChanged(opened: Boolean) {
        updateEnabledState()
    }

    private fun updateEnabledState() {
        val isResumed = fragment.isResumed
        val dialogNow = dialogPlugins.any { it.isShowing() }
        // Evaluated lazily: the child fragment manager is only queried when the earlier checks pass
        val dgisDialogNow = {
            fragmentManager
                .findFragmentById(R.id.dialog_fragment_container) != null
        }
        // A missing drawer counts as closed.
        val menuOpened = drawerOwner?.isOpened().orFalse()

        val availableNow = isResumed
            && !dialogNow
            && !dgisDialogNow()
            && !carsMapOverlayObserver.get()
            && !menuOpened

        challengeShakerPublisher.setAvailable(availableNow)
    }
}
