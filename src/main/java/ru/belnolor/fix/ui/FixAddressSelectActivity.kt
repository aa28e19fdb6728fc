/*
 * Shows address selection either as a Compose navigation graph or as the legacy
 * FixAddressSelectFragment, picked by the NewFixTariff feature flag in onCreate. Callers build the
 * intent with createIntent, which stores FixAddressSelectStartParams that both branches read back.
 * The Compose branch turns those params into a Map nav path and renders it with a remembered
 * FixTariffNavigationHandler that finishes the activity when the flow closes. The legacy branch
 * adds the fragment and, between onStart and onStop, keeps a stack listener that finishes the
 * activity once no BaseFragment remains.
 */
package ru.belnolor.fix.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.compose.rememberNavController
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.core.ui.FragmentStackListener
import ru.belnolor.deli_compose.presentation.toast_notification.ToastHandler
import ru.belnolor.belnolor_core.ui.DeliComposeBaseActivity
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isDisabled
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.fix.di.FixTariffFeatureModule
import ru.belnolor.fix.navigation.FixTariffNavGraph
import ru.belnolor.fix.navigation.FixTariffNavPath
import ru.belnolor.fix.navigation.FixTariffNavigationHandler
import ru.belnolor.fix.navigation.FixTariffNavigationHelper
import ru.belnolor.fix.navigation.data.FixMapScreenData
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.fix.ui.old.FixAddressSelectFragment
import ru.belnolor.util.android.extensions.addFragment

/**
 * Поддерживает оба экрана выбора адреса: новый на compose и старый на фрагментах
 * ([FixAddressSelectFragment]), в зависимости от фичи NewFixTariff
 */
class FixAddressSelectActivity : DeliComposeBaseActivity() {

    /**
     * Set from setupNavGraph, so it stays null in legacy mode.
     */
    private var navigationHandler: FixTariffNavigationHandler? = null

    private val navigationHelper: FixTariffNavigationHelper by inject()

    /**
     * Only BaseFragment instances count, so fragments of other types never keep the activity open.
     */
    private val fragmentStackListener = FragmentStackListener { fragments ->
        // Закрываем активити, когда в стеке не осталось фрагментов с основным контентом
        finishIfNoFragments(fragments.filterIsInstance<BaseFragment>())
    }

    override val modules: List<Module> = listOf(FixTariffFeatureModule.createModule())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Feature.NewFixTariff.isEnabled()) {
            showNewFixMapScreen()
        } else {
            showLegacyAddressSelect()
        }
    }

    override fun onStart() {
        // Only the legacy branch hosts fragments, so the listener is attached only when the flag
        // is off.
        if (Feature.NewFixTariff.isDisabled()) {
            fragmentStackListener.register(supportFragmentManager)
        }
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        if (Feature.NewFixTariff.isDisabled()) {
            fragmentStackListener.unregister(supportFragmentManager)
        }
    }

    /**
     * The params read from the intent are handed to addAddressSelectFragment.
     */
    private fun showLegacyAddressSelect() = withStartParams<FixAddressSelectStartParams>(::addAddressSelectFragment)

    private fun addAddressSelectFragment(startParams: FixAddressSelectStartParams) =
        supportFragmentManager.addFragment(
            containerId = android.R.id.content,
            fragment = FixAddressSelectFragment.newInstance(startParams)
        )

    private fun getNavPathFromIntent(intent: Intent): FixTariffNavPath =
        intent.getStartParams<FixAddressSelectStartParams>()
            .toNavPath()

    /**
     * Only carId is converted, with toInt; the other fields pass through to the map screen data
     * unchanged.
     */
    private fun FixAddressSelectStartParams.toNavPath() =
        FixTariffNavPath.Map(
            screenData = FixMapScreenData(
                carId = carId.toInt(),
                tariffId = tariffId,
                tariffName = tariffName,
                initialMapPosition = initialMapPosition,
                source = source
            )
        )

    @Composable
    private fun setupNavGraph(path: FixTariffNavPath) {
        val navHostController = rememberNavController()
        // remember keeps one handler across recompositions, so it stays bound to the same nav
        // controller, and closing the flow ends the activity.
        val handler = remember {
            FixTariffNavigationHandler(
                navController = navHostController,
                navigationHelper = navigationHelper,
                onCloseFlow = { finishActivity() }
            )
        }
        // Runs on every recomposition but always stores the same remembered handler instance.
        navigationHandler = handler
        FixTariffNavGraph.renderNavHost(path, handler)
    }

    @Composable
    private fun setupMapContent(path: FixTariffNavPath) {
        // The nav host and the toast handler are both placed inside the app theme.
        AppTheme {
            setupNavGraph(path)
            ToastHandler()
        }
    }

    private fun showNewFixMapScreen() {
        // The path is computed once, outside setContent, so recompositions reuse it instead of
        // reading the intent again.
        val path = getNavPathFromIntent(intent)
        setContent {
            setupMapContent(path)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun finishIfNoFragments(list: List<Any>) {
        // The cast holds because the listener has already filtered to BaseFragment; an empty list,
        // for example after the last fragment is popped, finishes the activity.
        val fragments: List<BaseFragment> = list as List<BaseFragment>
        if (fragments.isEmpty()) finish()
    }

    private fun finishActivity() {
        finish()
    }

    companion object {

        /**
         * The params stored here are what onCreate later reads back in either mode.
         */
        fun createIntent(context: Context, startParams: FixAddressSelectStartParams) =
            Intent(context, FixAddressSelectActivity::class.java).putStartParams(startParams)
    }
}
