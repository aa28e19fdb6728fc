/*
 * Hosts the registration flow. On first creation it picks the opening fragment from the stored
 * profile status, and on every creation it starts a background location request. Koin modules
 * built from this activity and the container R.id.G supply the router and path dispatcher that the
 * router plugin resolves. The location job is cancelled on destroy so it does not outlive the
 * activity. Callers open the screen through start, which adds a custom transition animation.
 */
package ru.belnolor.registration.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.registration.R
import ru.belnolor.registration.di.RegistrationFeatureModule
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.navigation.RegistrationRouter
import ru.belnolor.registration.navigation.RegistrationRouterImpl
import ru.belnolor.registration.navigation.builder.AgreementFromRegistrationFragmentBuilder
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

class RegistrationActivity : DeliBaseActivity(R.layout.a) {
    private val profileInteractor: GetProfileInteractor by inject()
    private val locationInteractor: UserLocationInteractor by inject()
    private val agreementBuilder: AgreementFromRegistrationFragmentBuilder by inject()
    /**
     * The lazy delegate makes plugins return the same instance on every get; its providers query
     * Koin only when they are invoked.
     */
    private val routerPlugin by lazy { createRouterPlugin() }

    /**
     * Holds the running location request so that a later onCreate or onDestroy can cancel it.
     */
    private var job: Job? = null

    override val modules = listOf(
        RegistrationFeatureModule.getModule(
            { this },
            { R.id.G }
        )
    )

    override val plugins: List<ScreenPlugin>
        get() = listOf(routerPlugin)

    private fun createRouterPlugin() = RouterScreenPlugin(
        pathDispatcherProvider = { get<PathDispatcher<RegPath>>(qualifier = TypeQualifier(RegPath::class)) },
        routerProvider = { get<RegistrationRouter>() }
    )

    override fun onFirstCreate() {
        super.onFirstCreate()
        // A missing profile or missing profile data falls back to NEED_BASE_INFO, so the flow
        // starts from base info.
        val status = profileInteractor.getProfile()?.profileData?.status
            ?: ProfileStatus.NEED_BASE_INFO
        // getProfile is called again here to pass the profile's ui data, which may be null.
        supportFragmentManager.replaceFragment(
            R.id.G,
            RegistrationRouterImpl.fragmentFor(status, agreementBuilder, profileInteractor.getProfile()?.ui)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancels any earlier request before starting a new one, so at most one runs at a time.
        job?.cancel()
        // A failure in getLocation is only logged, and registration goes on without a location.
        job = lifecycleScope.launchWithStrategy(
            block = {
                locationInteractor.getLocation()
            },
            onError = {
                Timber.e(it)
            },
        )
    }

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(context, RegistrationActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(
                    context,
                    R.anim.a,
                    R.anim.b
                ).toBundle()
            )
        }
    }
}
