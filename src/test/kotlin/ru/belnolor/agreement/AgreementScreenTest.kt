/*
 * Builds AgreementViewModel with the real interactor, repository, mappers and analytics events,
 * backed by a MockWebServer. The server answers only the contract GET and the sign POST; any other
 * path gets a 404. The profile interactor throws IOException on every fetch. Commands are
 * collected through LiveData observeForever, and screen state is read from the state LiveData. The
 * test walks a preview through the change log, the contract, signing, the failed profile reload
 * and the retry.
 */
package ru.belnolor.agreement

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import ru.belnolor.agreement.data.analytics.AgreementEventsImpl
import ru.belnolor.agreement.data.api.AgreementApi
import ru.belnolor.agreement.data.interactor.AgreementInteractorImpl
import ru.belnolor.agreement.data.mapper.AgreementDtoToEntityMapper
import ru.belnolor.agreement.data.mapper.DocToEntityMapper
import ru.belnolor.agreement.data.repo.AgreementRepoImpl
import ru.belnolor.agreement.navigation.AgreementPath
import ru.belnolor.agreement.navigation.AgreementStartParams
import ru.belnolor.agreement.presentation.AgreementViewCommand
import ru.belnolor.agreement.presentation.AgreementViewModel
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.settings.domain.entity.CachedUserData
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.domain.interactor.user.GetUserRegionInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The agreement screen: a new contract opens on what changed, then on the contract to accept. */
@RunWith(RobolectricTestRunner::class)
class AgreementScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    private val signed = mutableListOf<String>()
    private val events = mutableListOf<AnalyticEvent>()

    private val server = MockWebServer().apply {
        // Requests are routed by path. Signing counts only as a POST to the exact path with the
        // id.
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path.orEmpty()
                return when {
                    // The contract answer carries both changeLog and changesTitle, which the first
                    // screen is expected to show, and sets sendEvent.
                    path == "/api/v3/contract" -> MockResponse().setBody(
                        """{"success":true,"contract":{"id":"c-17","url":"https://docs.test/contract-17.html",
                        "documentTitle":"Contract","changeLog":"<p>New fines</p>","changesTitle":"What changed","sendEvent":true}}"""
                    )
                    request.method == "POST" && path == "/api/v3/contract/c-17/sign" -> {
                        // Each sign call is recorded, so the test can check it happened exactly
                        // once and with id c-17.
                        signed += "c-17"
                        MockResponse().setBody("""{"success":true}""")
                    }
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        start()
    }

    /**
     * Every base URL is the mock server's root, read again on each access. resolveUrl returns the
     * given URL unchanged, or an empty string for null.
     */
    private val urls = object : ApiUrlProvider {
        override fun resolveUrl(url: String?) = url.orEmpty()
        override fun getBffServiceUrl(bffServiceName: String) = apiUrl
        override val bffUrl get() = apiUrl
        override val apiUrl get() = server.url("/").toString()
    }

    /** The profile service is out of reach: the reload after signing fails. */
    private val offlineProfile = object : GetProfileInteractor {
        override suspend fun fetchProfile(): Profile = throw IOException("offline")
        override fun isDenied() = false
        override fun observeProfile(): Flow<Profile> = emptyFlow()
        override suspend fun getActualProfile(init: Boolean?): Profile = throw IOException("offline")
        override fun getUserName() = ""
        override fun getUserData(): UserData? = null
        override fun getCachedUserData(): CachedUserData? = null
        override fun getProfile(): Profile? = null
    }

    /**
     * Built during field initialisation, after the server above has started, because properties
     * initialise in declaration order.
     */
    private val viewModel = AgreementViewModel(
        savedStateHandle = SavedStateHandle(),
        params = AgreementStartParams(AgreementStartParams.Type.Preview),
        agreementInteractor = AgreementInteractorImpl(
            AgreementRepoImpl(
                api = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
                    .build().create(AgreementApi::class.java),
                urlProvider = urls,
                agreementMapper = AgreementDtoToEntityMapper(urls),
                docMapper = DocToEntityMapper(),
            )
        ),
        getProfileInteractor = offlineProfile,
        resourceManager = RealScreenMappers(context).resources,
        coordinator = CoordinatorImpl<AgreementPath>(),
        analytics = object : Analytics {
            override val name = "test"
            override fun track(event: AnalyticEvent) { events += event }
        },
        agreementEvents = AgreementEventsImpl(object : GetUserRegionInteractor {
            override fun getUserRegionId() = "ekb"
        }),
        errorMapper = RealScreenMappers(context).errorUiMapper,
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        dispatchersProvider = DispatchersProviderImpl(),
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a new contract shows its changes, then the contract, and accepting signs it by its id`() {
        val commands = mutableListOf<AgreementViewCommand>()
        // observeForever needs no lifecycle owner. Every command is appended in the order it is
        // sent.
        viewModel.commands.observeForever { commands += it }

        viewModel.onInit()
        // The contract loads over the mock server, so the test waits for the first command.
        idleUntil { commands.isNotEmpty() }
        // The change log is shown as HTML before the contract.
        assertEquals(AgreementViewCommand.ShowAgreement(DeliWebViewContent.Html("<p>New fines</p>")), commands.last())
        assertEquals("What changed", viewModel.state.value!!.title)
        assertEquals("Continue", viewModel.state.value!!.buttonText)

        // The first switch only moves from the changes to the contract. It is asserted without
        // waiting, so it must happen at once.
        viewModel.switchToAgreement()
        assertEquals(
            AgreementViewCommand.ShowAgreement(DeliWebViewContent.Url("https://docs.test/contract-17.html")),
            commands.last(),
        )
        assertEquals("Contract", viewModel.state.value!!.title)
        assertEquals("Accept", viewModel.state.value!!.buttonText)
        // Two screen events in order: the change log, then the contract. The first carries the
        // user's region.
        assertEquals(
            listOf("s_welcome_new_contract_whats_new", "s_reg_agreement"),
            events.map { it.name },
        )
        assertEquals(mapOf("city" to "ekb"), events.first().params)

        // Signed on the server; the profile reload fails, and the retry loads the contract again.
        viewModel.switchToAgreement()
        idleUntil { commands.last() is AgreementViewCommand.ShowError }
        // The sign request was made once, with the contract's id, even though the reload after it
        // failed.
        assertEquals(listOf("c-17"), signed)
        assertEquals("e_welcome_new_contract_sign_button", events.last().name)

        // The command count is noted, so the wait below is for a new command rather than the error
        // already shown.
        val shown = commands.size
        (commands.last() as AgreementViewCommand.ShowError).onActionClick("retry")
        // The retry reloads the contract from the server, which ends on the contract URL again.
        idleUntil { commands.size > shown }
        assertEquals(AgreementViewCommand.ShowAgreement(DeliWebViewContent.Url("https://docs.test/contract-17.html")), commands.last())
    }

    /**
     * Runs until the condition holds or ten wall-clock seconds pass, idling the main looper each
     * round. On timeout it returns quietly, and the next assertion reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
