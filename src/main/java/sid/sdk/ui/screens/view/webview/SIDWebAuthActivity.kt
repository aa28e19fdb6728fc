/*
 * Shows a web sign-in page inside a Compose WebView and reports each stage to analytics. The URL
 * comes in as a string extra that newInstance writes and onCreate reads back. onCreate keeps that
 * URL in the url field, then sets the content: a Show event followed by WebAuthView with its
 * callbacks. The navigate, reject and URI-change callbacks each send an event and then close the
 * activity, while the two error callbacks only send an event. Both dependencies are fetched lazily
 * from the SDK's Koin root scope, so the SDK must be initialized before the content is first
 * composed.
 */
package sid.sdk.ui.screens.view.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier

import org.koin.generated.DefaultKy.AuthAnalytic
import org.koin.generated.DefaultKy.AuthRamStorage
import org.koin.generated.DefaultKy.ElkKoinHolder
import org.koin.generated.DefaultKy.ElkSessionIdProvider
import org.koin.generated.DefaultKy.KoinStartCheck
import org.koin.generated.DefaultKy.WebAuthView

import sid.sdk.auth.utils.events.AuthEvents
import sid.sdk.global.analytics.models.AnalyticModels
import sid.sdk.init.SID

/**
 * Загружает веб-версию авторизации в WebView.
 * Для запуска Activity необходимо использовать метод newInstance
 */
class SIDWebAuthActivity : AppCompatActivity() {

    // Зависимости берутся из Koin-контейнера SDK, который должен быть инициализирован заранее
    private val authAnalytic: AuthAnalytic by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Runs on first access of authAnalytic, which is the first composition in onCreate, not
        // when the activity is built; if Koin has not started, check throws IllegalStateException
        // with the initialization hint.
        check(!KoinStartCheck.isNotInitialized()) {
            "Используйте SID.Initializer.initialize(application: Application, clientId: String) для инициализации библиотеки, прежде чем использовать методы."
        }
        // Looks up AuthAnalytic in the root scope with no qualifier and no parameters. If the
        // holder has no Koin instance, or the scope has no such class, error throws. A lazy
        // initializer that throws stores nothing, so the next access tries again.
        ElkKoinHolder.koinOrNull()?.scopeRegistry?.rootScope?.getOrNull<AuthAnalytic>(AuthAnalytic::class, null, null)
            ?: error("Класс ${AuthAnalytic::class.java} не инициализирован.}")
    }
    /**
     * Guarded and resolved the same way as authAnalytic, but it is only read in onWebViewReject,
     * so a missing AuthRamStorage shows up only when the WebView is rejected.
     */
    private val authRamStorage: AuthRamStorage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        check(!KoinStartCheck.isNotInitialized()) {
            "Используйте SID.Initializer.initialize(application: Application, clientId: String) для инициализации библиотеки, прежде чем использовать методы."
        }
        ElkKoinHolder.koinOrNull()?.scopeRegistry?.rootScope?.getOrNull<AuthRamStorage>(AuthRamStorage::class, null, null)
            ?: error("Класс ${AuthRamStorage::class.java} не инициализирован.}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra key is the class's simple name, the same key newInstance writes; if one side
        // changes, the other must change with it.
        val sidUrl = intent.getStringExtra(SIDWebAuthActivity::class.java.simpleName)
        // An Intent that does not come from newInstance has no extra, so the activity closes and
        // logs; the return stops setContent from running with an empty url.
        if (sidUrl == null) {
            finish()
            Log.e(SID_WEB_TAG, SID_WEB_ERROR)
            return
        }
        // Kept in a field so that both WebAuthView and the onNavigate fallback use the same
        // address.
        url = sidUrl
        setContent {
            // Sends the nativeScreen Show event from the composition body itself, before
            // WebAuthView is rendered.
            authAnalytic.analyticForAuth(
                AnalyticModels.NativeWebViewForAuth(
                    clientId = authAnalytic.elkConfig.clientId,
                    sessionId = ElkSessionIdProvider.sessionId(),
                    sdkVersion = "android_1.0.1",
                    appVersion = authAnalytic.elkConfig.appVersion(),
                    dimension3 = "nativeScreen",
                    eventAction = "Show"
                )
            )
            // The onNavigate path logs webViewNotAllow and opens the same url in a Custom Tab
            // through SID.Login; finish runs after that hand-off. onWebViewReject notifies root
            // listeners with WebViewReject before it logs and closes. onRetry does nothing.
            WebAuthView(
                url = url,
                modifier = Modifier.fillMaxSize(),
                onNavigate = {
                    authAnalytic.analyticForAuth(
                        AnalyticModels.NativeWebViewForAuth(
                            clientId = authAnalytic.elkConfig.clientId,
                            sessionId = ElkSessionIdProvider.sessionId(),
                            sdkVersion = "android_1.0.1",
                            appVersion = authAnalytic.elkConfig.appVersion(),
                            dimension3 = "webViewNotAllow",
                            eventAction = "Show"
                        )
                    )
                    SID.Login.loginWithIDToCustomTab(context = this, uri = Uri.parse(url))
                    finish()
                },
                onWebViewReject = {
                    authRamStorage.notifyRoot(AuthEvents.WebViewReject)
                    authAnalytic.analyticForAuth(
                        AnalyticModels.NativeWebViewForAuth(
                            clientId = authAnalytic.elkConfig.clientId,
                            sessionId = ElkSessionIdProvider.sessionId(),
                            sdkVersion = "android_1.0.1",
                            appVersion = authAnalytic.elkConfig.appVersion(),
                            eventAction = "Show",
                            eventLabel = "reject"
                        )
                    )
                    finish()
                },
                onUriChange = { uri ->
                    if (SID.Login.isSuccessResultWebView(uri)){
                        // isSuccessResultWebView chooses between the two Close events; this
                        // success event has no dimension3.
                        authAnalytic.analyticForAuth(
                            AnalyticModels.NativeWebViewForAuth(
                                clientId = authAnalytic.elkConfig.clientId,
                                sessionId = ElkSessionIdProvider.sessionId(),
                                sdkVersion = "android_1.0.1",
                                appVersion = authAnalytic.elkConfig.appVersion(),
                                eventAction = "Close",
                                eventLabel = "success"
                            )
                        )
                    }
                    else {
                        // Every URI change that is not a success counts as a failure, and this
                        // fail event adds dimension3 nativeScreen. Either branch then closes the
                        // activity.
                        authAnalytic.analyticForAuth(
                            AnalyticModels.NativeWebViewForAuth(
                                clientId = authAnalytic.elkConfig.clientId,
                                sessionId = ElkSessionIdProvider.sessionId(),
                                sdkVersion = "android_1.0.1",
                                appVersion = authAnalytic.elkConfig.appVersion(),
                                eventAction = "Close",
                                eventLabel = "fail",
                                dimension3 = "nativeScreen")
                        )
                    }
                    finish()
                },
                onErrorDisplayed = {
                    authAnalytic.analyticErrorForAuth(
                        AnalyticModels.NativeWebViewErrorForAuth(
                            clientId = authAnalytic.elkConfig.clientId,
                            sessionId = ElkSessionIdProvider.sessionId(),
                            sdkVersion = "android_1.0.1",
                            appVersion = authAnalytic.elkConfig.appVersion(),
                            eventAction = "Show"
                        )
                    )
                },
                onErrorClick = {
                    authAnalytic.analyticErrorForAuth(
                        AnalyticModels.NativeWebViewErrorForAuth(
                            clientId = authAnalytic.elkConfig.clientId,
                            sessionId = ElkSessionIdProvider.sessionId(),
                            sdkVersion = "android_1.0.1",
                            appVersion = authAnalytic.elkConfig.appVersion(),
                            eventAction = "Click"
                        )
                    )
                },
                onRetry = { }
            )
        }
    }
    /**
     * Starts empty and is set in onCreate before setContent, so composition never reads the empty
     * value.
     */
    private var url: String = ""
    companion object {

        /**
         * Used as the log tag when the URL extra is missing.
         */
        private const val SID_WEB_TAG = "SIDWebAuthActivity"
        private const val SID_WEB_ERROR =
            "Используйте SIDWebAuthActivity.newInstance() для открытия Activity."

        /**
         * Формирует Intent для открытия SIDWebAuthActivity с передачей uri для загрузки в WebView
         * @param activityContext
         * @param uri
         * @return
         */
        fun newInstance(activityContext: Context, uri: Uri): Intent {
            // An explicit Intent aimed at this activity; starting it with a context that is not an
            // Activity follows Android's usual new-task rules.
            val intent = Intent(activityContext, SIDWebAuthActivity::class.java)
            // The Uri is stored as its string form, because onCreate reads it back with
            // getStringExtra and parses it again only for the Custom Tab fallback.
            intent.putExtra(SIDWebAuthActivity::class.java.simpleName, uri.toString())
            return intent
        }
    }
}
