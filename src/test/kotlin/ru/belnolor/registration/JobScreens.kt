package ru.belnolor.registration

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.koin.core.module.Module
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.providers.network.ApiUrlProviderImpl
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.settings.di.SettingsFeatureApiModule
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor

/**
 * The program's joining for a job (AppJobRule), with the services' address provider, client and profile service
 * built anew: DeliApp's start has already built these singles over the release URL changer, before the rule's came in.
 */
internal fun appJob(overrides: Module.() -> Unit = {}) = AppJobRule {
    single<ApiUrlProvider> { ApiUrlProviderImpl(get()) }
    NetworkDependencies.declareNetworkModule(this)
    includes(SettingsFeatureApiModule.createModule())
    overrides()
}

/** The first view of type [V] on the screen. */
internal inline fun <reified V : View> View.first(): V? = first(V::class.java)

internal fun <V : View> View.first(type: Class<V>): V? = when {
    type.isInstance(this) -> type.cast(this)
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).first(type) }
    else -> null
}

/** Taps what shows [text]: the nearest view up from its label that takes clicks. */
internal fun View.tap(text: String) {
    fun find(view: View): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var view: View? = find(this) ?: error("no \"$text\" in ${PaymentsFixtures.shownTexts(this)}")
    while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
    checkNotNull(view) { "\"$text\" takes no clicks" }.performClick()
}

/** Runs the main looper until [condition] holds: the server answers on its own threads. */
internal fun AppJobRule.waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what; the server was asked ${paths()}" }
        idle(1)
    }
}

/** A signed-in user: the profile service answers with [profile] (fields of "profile") and [more], read as the splash reads it. */
internal fun AppJobRule.signIn(profile: String, more: String = "") {
    answer("/api/v3/profile", """{"profile":{"user_id":"1",$profile}$more}""")
    runBlocking { get<GetProfileInteractor>().getActualProfile(true) }
}

