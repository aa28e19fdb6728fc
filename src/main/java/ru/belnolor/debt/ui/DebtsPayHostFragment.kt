/*
 * Arguments written by newInstance are read back lazily as DebtsStartParams and, once content is
 * ready, turned into a DebtPath for the coordinator. Navigation runs through a router plugin and a
 * feature module built from lambdas, so the activity, this fragment and the container id are
 * resolved only when the module calls them. When the back stack empties, the coordinator is sent
 * the exit path.
 */
package ru.belnolor.debt.ui

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.HostFragment
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.debt.di.DebtFeatureModule
import ru.belnolor.debt.navigation.DebtPath
import ru.belnolor.debt.navigation.DebtRouter
import ru.belnolor.debt.navigation.DebtsStartParams
import ru.belnolor.debt.navigation.PayStartParams
import ru.belnolor.debt.navigation.params.PayFullParams
import ru.belnolor.debt.navigation.params.PayPartsParams
import ru.belnolor.util.android.extensions.requireStartParams

/**
 * Hosts debt screens in its container and routes the start destination chosen in DebtsStartParams.
 */
internal class DebtsPayHostFragment : HostFragment() {

    /**
     * Lazy so the bundle is read on first use, after newInstance has set the arguments.
     */
    private val params by lazy { requireStartParams<DebtsStartParams>() }
    private val coordinator: Coordinator<DebtPath> by inject(TypeQualifier(DebtPath::class))

    /**
     * The lambdas put off looking up the dispatcher and router until the plugin calls them. The
     * dispatcher uses the same DebtPath qualifier as the coordinator.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin(
            { get<PathDispatcher<DebtPath>>(TypeQualifier(DebtPath::class)) },
            { get<DebtRouter>() },
        )
    }

    private val featureModules = listOf(
        DebtFeatureModule.createModule(
            { requireActivity() },
            { this },
            { containerId },
        )
    )

    override val plugins get() = listOf(routerPlugin)

    override fun onContentReady() {
        super.onContentReady()
        when (val destination = params.destination) {
            is DebtsStartParams.Destination.UnpaidDetails -> coordinator.navigate(DebtPath.DebtsUnpaid(destination.params))
            is DebtsStartParams.Destination.Pay -> navigateToPay(destination.params)
        }
    }

    override fun onEmptyStack() {
        super.onEmptyStack()
        coordinator.navigate(DebtPath.Exit)
    }

    /**
     * If there is no installment payload and the full-payment params are null or empty, neither
     * branch matches and no screen is opened.
     */
    private fun navigateToPay(params: PayStartParams) {
        val payParts = params.payPartsParamsPayload
        val payFull = params.payFullParams
        // Installment payment takes priority over full payment
        when {
            payParts != null -> coordinator.navigate(
                DebtPath.PayParts(
                    PayPartsParams(
                        partsPayParamsPayload = payParts,
                        entityId = params.entityId,
                        entityType = params.entityType,
                    )
                )
            )
            !payFull.isNullOrEmpty() -> coordinator.navigate(
                DebtPath.Pay(
                    PayFullParams(
                        payParams = payFull,
                        entityId = params.entityId,
                    )
                )
            )
        }
    }

    override val modules get() = featureModules

    companion object {
        /**
         * The params are kept as an arguments bundle, so the fragment can read them back after the
         * system recreates it.
         */
        fun newInstance(params: DebtsStartParams): Fragment = DebtsPayHostFragment().apply {
            arguments = params.toBundle()
        }
    }

}
