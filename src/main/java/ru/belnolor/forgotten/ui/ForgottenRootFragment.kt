/*
 * A host fragment that opens the forgotten flow and chooses its first screen from the start
 * parameters. Navigation is split between an injected Coordinator and a RouterScreenPlugin. The
 * plugin resolves the PathDispatcher and ForgottenRouter from Koin only when it calls its
 * providers. Once content is ready, the coordinator navigates to the initial path.
 */
package ru.belnolor.forgotten.ui

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.HostFragment
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.forgotten.di.ForgottenRootFeatureModule
import ru.belnolor.forgotten.navigation.ForgottenPath
import ru.belnolor.forgotten.navigation.ForgottenRootStartParams
import ru.belnolor.forgotten.navigation.ForgottenRouter
import ru.belnolor.core.navigation.getStartParams

internal class ForgottenRootFragment : HostFragment() {

    /**
     * This uses the same TypeQualifier as the PathDispatcher lookup below, so both resolve
     * bindings keyed by ForgottenPath.
     */
    private val coordinator: Coordinator<ForgottenPath> by inject(TypeQualifier(ForgottenPath::class))

    private val routerPlugin by lazy { createRouterPlugin() }

    private val startParams: ForgottenRootStartParams by lazy {
        getStartParams()
    }

    /**
     * listOf reads routerPlugin during construction, which forces the lazy value right away. The
     * Koin lookups still wait, because they sit inside provider lambdas.
     */
    private val screenPlugins = listOf(routerPlugin)

    /**
     * The module receives a lambda that returns this fragment, so its definitions can reach the
     * host instance.
     */
    private val featureModules: List<Module> = listOf(
        ForgottenRootFeatureModule.rootFeatureModule { this }
    )

    override val modules get() = featureModules

    override val plugins get() = screenPlugins

    override fun onContentReady() {
        super.onContentReady()
        coordinator.navigate(
            startParams.run {
                // With wasSent = true the flow starts on Disclaimer; otherwise it starts on
                // Forgotten. Both paths carry the same nested forgottenStartParams.
                if (wasSent) ForgottenPath.Disclaimer(forgottenStartParams)
                else ForgottenPath.Forgotten(forgottenStartParams)
            }
        )
    }

    private fun createRouterPlugin() = RouterScreenPlugin(
        pathDispatcherProvider = {
            get<PathDispatcher<ForgottenPath>>(TypeQualifier(ForgottenPath::class))
        },
        routerProvider = { get<ForgottenRouter>() },
    )

    internal companion object {

        fun newInstance(startParams: ForgottenRootStartParams): Fragment = ForgottenRootFragment().apply {
            val arguments = startParams.toArguments()
            this.arguments = arguments
        }
    }
}
