/*
 * Builds the info view models by hand with fakes and drives them without any activity. The
 * agreement fake counts its calls and fails on demand. Every dispatcher here is Unconfined, so
 * coroutines run inline and LiveData values are set by the time a call returns. Routes from the
 * shared coordinator are appended to routed only after subscribe(), which each test calls first so
 * that no navigation is missed. The scope is cancelled after each test.
 */
package ru.belnolor.info

import android.content.ClipboardManager
import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.agreement.domain.entity.Agreement
import ru.belnolor.agreement.domain.entity.Doc
import ru.belnolor.agreement.domain.repo.AgreementRepo
import ru.belnolor.components.data.ui.ArrowActionUiData
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.info.domain.interactor.terms.TermsOfServiceInteractorImpl
import ru.belnolor.info.model.repo.terms.TermsOfServiceRepoImpl
import ru.belnolor.info.presentation.base.about.AboutViewModel
import ru.belnolor.info.presentation.base.router.InfoPath
import ru.belnolor.info.presentation.base.terms.TermsOfServiceViewCommand
import ru.belnolor.info.presentation.base.terms.TermsOfServiceViewModel
import ru.belnolor.info.presentation.base.terms.mapper.TermsOfServiceUiDataMapper
import ru.belnolor.network.Environment
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The info screens' view models: the terms list (InfoPath.Terms) and the about screen's version text. */
@RunWith(RobolectricTestRunner::class)
class InfoScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Unconfined runs the collector on the caller's thread, so routes land in routed
     * synchronously.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val resources = ResourceManagerImpl(app)
    /**
     * One coordinator is shared by the view models and the subscription, typed to InfoPath.
     */
    private val coordinator = CoordinatorImpl<InfoPath>()
    private val routed = mutableListOf<InfoPath>()
    /**
     * Counts every getUserAgreement call, failed ones included.
     */
    private var agreementCalls = 0
    /**
     * When true, the fake throws instead of returning the document.
     */
    private var agreementFails = false

    private val agreementRepo = object : AgreementRepo {
        // Members the terms flow doesn't use throw, so any unexpected call fails the test.
        override suspend fun loadAgreement(): Agreement = error("not used")
        override suspend fun fetchAgreementByContractId(contractId: String) = Unit
        override suspend fun getUserAgreement(): Doc {
            // The call is counted before the failure check, so a failed load plus one retry gives
            // the 2 expected later.
            agreementCalls++
            if (agreementFails) error("no connection")
            return Doc(title = "Terms", url = "http://localhost/terms-of-use")
        }
        override suspend fun getMarketingAgreement(): Doc = error("not used")
    }

    private val apiUrls = object : ApiUrlProvider {
        // A null url resolves to the bare API base.
        override fun resolveUrl(url: String?) = "http://localhost/api/" + url.orEmpty()
        override fun getBffServiceUrl(bffServiceName: String) = "http://localhost/$bffServiceName/"
        override val bffUrl = "http://localhost/"
        override val apiUrl = "http://localhost/api/"
    }

    /**
     * main ignores isImmediate, and every dispatcher runs inline.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default: CoroutineDispatcher = Dispatchers.Unconfined
        override val io: CoroutineDispatcher = Dispatchers.Unconfined
        override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.Unconfined
    }

    /**
     * Builds a fresh view model on each call. CoroutineRunner gets the real
     * DispatchersProviderImpl, while dispatchersProvider gets the Unconfined fake.
     */
    private fun termsViewModel() = TermsOfServiceViewModel(
        interactor = TermsOfServiceInteractorImpl(TermsOfServiceRepoImpl(apiUrls, resources, agreementRepo)),
        coordinator = coordinator,
        errorMapper = RealScreenMappers(app).errorUiMapper,
        uiDataMapper = TermsOfServiceUiDataMapper(resources),
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        dispatchersProvider = dispatchers,
        commonActionProcessor = RealScreenMappers(app).commonActionProcessor(ToastManagerImpl()),
    )

    @After
    fun tearDown() = scope.cancel()

    private fun subscribe() {
        // Each emitted path is appended through the Router lambda, and the collection lives until
        // the scope is cancelled.
        coordinator.subscribe(Router { routed += it }).launchIn(scope)
    }

    @Test
    fun `the terms list shows the four documents, and a tap on the terms of use opens its page`() {
        subscribe()
        val viewModel = termsViewModel()
        // onInit starts the load; with inline dispatchers, the state below is already final.
        viewModel.onInit()

        val state = viewModel.getStateLiveData().value!!
        assertEquals(false, state.loading)
        // Only arrow rows are kept, so any other UI items in the list don't affect the comparison.
        val rows = state.uiItems.filterIsInstance<ArrowActionUiData>()
        // The last title is "Terms of use" although the fake Doc's title is "Terms", so the row
        // titles don't come from the document title.
        assertEquals(
            listOf(
                "Car sharing contract",
                "Personal data policy",
                "Consent to personal data processing",
                "Terms of use",
            ),
            rows.map { it.title },
        )

        // Clicks the last row, which is the terms of use.
        viewModel.onItemClick(rows.last().clickData)

        // single() fails on zero routes or on more than one.
        val details = routed.single() as InfoPath.Details
        // The Doc URL passes through as it is; going through resolveUrl would have added the /api/
        // prefix.
        assertEquals(DeliWebViewContent.Url("http://localhost/terms-of-use"), details.params.content)
    }

    @Test
    fun `a failed load offers a retry that loads again, and any other answer leaves the screen`() {
        subscribe()
        // Makes the first load fail.
        agreementFails = true
        val viewModel = termsViewModel()
        viewModel.onInit()

        // The cast fails the test if the latest event is anything other than ShowError.
        val error = viewModel.getEventLiveData().value as TermsOfServiceViewCommand.ShowError
        // A failed load leaves the list empty rather than showing partial rows.
        assertTrue(viewModel.getStateLiveData().value!!.uiItems.isEmpty())

        // Failure is switched off before the retry, so the second load succeeds.
        agreementFails = false
        // One failed call plus one retry gives agreementCalls = 2, and the four arrow rows appear.
        error.onActionClick("retry")
        assertEquals(2, agreementCalls)
        assertEquals(4, viewModel.getStateLiveData().value!!.uiItems.filterIsInstance<ArrowActionUiData>().size)

        // Any action other than "retry" navigates up; routed holds only Up because neither load
        // routed anywhere.
        error.onActionClick("cancel")
        assertEquals(listOf(InfoPath.Up), routed)
    }

    @Test
    fun `the about screen shows the version, copies it on a tap and opens the terms`() {
        subscribe()
        val viewModel = AboutViewModel(
            resources,
            object : AppInfoProvider {
                override val versionCode = 412
                override val environment = Environment("http://localhost/", "http://localhost/chat/")
                override val isDebugBuild = false
                override val versionName = "4.12.0"
                override val applicationId = "ru.belnolor.app"
            },
            coordinator,
            CoroutineRunner(DispatchersProviderImpl()),
        )

        // The text is built from versionName and versionCode, so "4.12.0" and 412 give "Version
        // 4.12.0 (412)".
        assertEquals("Version 4.12.0 (412)", viewModel.getStateLiveData().value!!.aboutText)
        viewModel.copyText()
        // Robolectric's in-process clipboard is read back to see what copyText stored.
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("Version 4.12.0 (412)", clipboard.primaryClip!!.getItemAt(0).text.toString())

        viewModel.openTerms()
        // copyText routes nothing, so Terms is the only route recorded.
        assertEquals(listOf(InfoPath.Terms), routed)
    }
}
