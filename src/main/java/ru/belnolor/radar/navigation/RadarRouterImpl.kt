/*
 * Turns each RadarPath into one concrete action. The action may swap fragments in a container of
 * the host fragment's child manager, hand off to another feature router, launch a screen from the
 * host activity, or publish a cancelled radar result. Root clears the container before showing the
 * setup screen, while Start and Duration replace what it holds. Up and DeliSearch wrap their work
 * in runTransactionAfterSheet on the host fragment, so closing or cancelling runs inside that
 * callback rather than directly in accept.
 */
package ru.belnolor.radar.navigation

import android.app.Activity
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.core.extensions.runTransactionAfterSheet
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.radar.domain.entity.RadarResult
import ru.belnolor.radar.domain.interactor.RadarResultPublisher
import ru.belnolor.radar.navigation.starter.RentsHistoryFromRadarStarter
import ru.belnolor.radar.ui.duration.RadarDurationFragment
import ru.belnolor.radar.ui.search.RadarSearchFragment
import ru.belnolor.radar.ui.setup.RadarSetupFragment
import ru.belnolor.radar.ui.start.RadarStartFragment
import ru.belnolor.util.android.extensions.removeFragmentById
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.openAppSettings
import ru.belnolor.util.android.extensions.popBackStackIfAvailable
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.extensions.showFragment

internal class RadarRouterImpl(
    private val fragment: Fragment,
    @IdRes private val containerId: Int,
    private val rentsHistoryStarter: RentsHistoryFromRadarStarter,
    private val resultPublisher: RadarResultPublisher,
    private val paymentMethodsRouter: PaymentMethodsFeatureRouter,
    private val detailsRouter: DetailsFeatureRouter
) : RadarRouter {

    /**
     * This is null when the fragment has no activity, and then the AppSettings and RentsHistory
     * paths do nothing.
     */
    private val hostActivity: Activity? get() = fragment.activity

    /**
     * The getter reads the host fragment's child manager on every access instead of caching it.
     */
    private val childManager: FragmentManager
        get() = fragment.childFragmentManager

    override fun accept(path: RadarPath) {
        when (path) {
            is RadarPath.Root -> {
                childManager.apply {
                    // Removes whatever fragment the container holds before the setup screen is
                    // shown in it.
                    removeFragmentById(containerId)
                    showFragment(containerId, RadarSetupFragment.create())
                }
            }

            is RadarPath.Up -> {
                fragment.runTransactionAfterSheet { popOrCloseRadar() }
            }

            is RadarPath.Search -> {
                childManager.showFragment(containerId, RadarSearchFragment.newInstance())
            }

            is RadarPath.AppSettings -> {
                hostActivity?.openAppSettings()
            }

            is RadarPath.CardAdd -> {
                // Opens the payment methods feature directly at card addition, entered with the
                // Settings stage.
                paymentMethodsRouter.openPaymentMethods(
                    PaymentMethodsStartParams(
                        stage = PaymentMethodStage.Settings,
                        destination = PaymentMethodsStartParams.Destination.CardAdd,
                    ),
                )
            }

            is RadarPath.RentsHistory -> {
                hostActivity?.let { rentsHistoryStarter.start(it) }
            }

            is RadarPath.Start -> {
                childManager.replaceFragment(containerId, RadarStartFragment.create())
            }

            is RadarPath.Duration -> {
                childManager.replaceFragment(containerId, RadarDurationFragment.newInstance())
            }

            is RadarPath.DeliSearch -> {
                // DeliSearch changes no screen here. It only reports RadarResult.Cancelled through
                // the publisher, so any follow-up belongs to that publisher's subscribers.
                fragment.runTransactionAfterSheet { publishCancelled() }
            }

            is RadarPath.Details -> {
                detailsRouter.showDetailsFragment(path.params)
            }
        }
    }

    /**
     * While the child back stack has entries, this steps back among the radar's own screens. When
     * none are left, it removes the host fragment itself.
     */
    private fun RadarRouterImpl.popOrCloseRadar() {
        if (childManager.hasBackStack()) {
            childManager.popBackStackIfAvailable()
        } else {
            fragment.removeFragmentSafely()
        }
    }

    private fun publishCancelled() {
        resultPublisher.publishResult(RadarResult.Cancelled)
    }
}
