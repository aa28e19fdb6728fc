package ru.belnolor.analytics.appsflyer

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.AppsFlyerProperties
import com.appsflyer.deeplink.DeepLinkResult
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics

/**
 * Reading ANDROID_ID below is what triggers the HardwareIds lint warning suppressed here.
 */
@SuppressLint("HardwareIds")
class AppsFlyerAnalytics(
  private val context: Context,
  private val appsFlyerKey: String,
  private val host: String,
  private val customerUserIdProvider: AppsFlyersCustomerUserIdProvider,
  private val appsFlyerLogger: AppsFlyerLogger,
  private val storeName: String,
) : Analytics {

  private var appsFlyerLib: AppsFlyerLib? = null

  override val name: String
    get() = "appsflyer"

  /**
   * Repeated calls return early once appsFlyerLib is set; if init() throws before the assignment
   * at the end, the next call starts over.
   */
  override fun init() {
    // Initialize Appsflyer only once.
    if (appsFlyerLib != null) return

    val myAppsFlyer = AppsFlyerLib.getInstance()

    // Custom host is set only when it is not blank.
    val configHost = host.ifBlank { null }

    // A blank host, such as "" or "  ", leaves the SDK's default host in place.
    configHost?.let { myAppsFlyer.setHost("", configHost) }

    myAppsFlyer.init(appsFlyerKey, object : AppsFlyerConversionListener {
      override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        // No need to process data.
      }

      override fun onConversionDataFail(errorMessage: String?) {
        // No need to process fail.
      }

      override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
        // No need to process data.
      }

      override fun onAttributionFailure(errorMessage: String?) {
        // No need to process fail.
      }
    }, context)

    // Passing false keeps user data attributed, not anonymized.
    myAppsFlyer.anonymizeUser(false)
    // Disable AppsFlyer debug logging.
    myAppsFlyer.setDebugLog(false)

    myAppsFlyer.start(context)

    // A failure to read or pass the Android id must not stop init(), so the exception is swallowed
    // and appsFlyerLib is still assigned.
    try {
      myAppsFlyer.setAndroidIdData(
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).toString()
      )
    } catch (t: Throwable) {
      // Failure is ignored.
    }

    // Set out-of-store source.
    myAppsFlyer.setOutOfStore(storeName)

    // Assigned last so withLib() only sees a library whose start() has already been called.
    appsFlyerLib = myAppsFlyer
  }

  override fun track(event: AnalyticEvent) {
    withLib { myAppsFlyer -> sendEventToLib(this, event, myAppsFlyer) }
  }

  /**
   * Sets the customer user id if it is not set yet, then logs the event.
   */
  private fun sendEventToLib(
    analytics: AppsFlyerAnalytics,
    event: AnalyticEvent,
    lib: AppsFlyerLib
  ) {

    // Если пользователь не инициализировал Appsflyer через customerUserId
    // и есть свой userId
    // и он не пустой
    // то прокидываем его в appsflyer.
    val customerUserId = AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID)

    // An existing non-blank customer user id is never overwritten here; a blank provider id is not
    // sent.
    when (customerUserId.isNullOrBlank()) {
      true -> {
        val userId = analytics.customerUserIdProvider.getCustomerUserId()
        if (userId.isNotBlank()) {
          lib.setCustomerUserId(userId)
        }
      }

      else -> {
        // Пользователь инициализировал Appsflyer заранее.
        // Ничего не делаем.
      }
    }
    // The event is logged even if no customer user id could be set.
    lib.logEvent(analytics.context, event.name, event.params)
  }

  fun clearUserId() {
    // Clearing sets the id to null, so the next track() asks the provider again.
    withLib(::clearCustomerUserIdOnLib)
  }
  private fun clearCustomerUserIdOnLib(lib: AppsFlyerLib) {
    lib.setCustomerUserId(null)
  }

  fun getAppsFlyerUid(): String {
    // Returns an empty string before init().
    return appsFlyerLib?.getAppsFlyerUID(context) ?: ""
  }

  fun subscribeDeepLink(deeplink: (String) -> Unit) {
    withLib { subscribeDeepLinkOnLib(deeplink, it) }
  }

  private fun subscribeDeepLinkOnLib(
    function: (String) -> Unit,
    lib: AppsFlyerLib
  ) {
    // Only links with a non-null deepLinkValue reach the callback; the rest are dropped silently.
    lib.subscribeForDeepLink { deepLinkResult ->
      handleDeepLink(function, deepLinkResult)
    }
  }

  private fun handleDeepLink(
    function: (String) -> Unit,
    deepLinkResult: DeepLinkResult
  ) {
    val deepLinkValue = deepLinkResult.deepLink?.deepLinkValue
    deepLinkValue?.let {
      function(it)
    }
  }

  fun unsubscribeDeepLink() {
    withLib(::unsubscribeDeepLinkOnLib)
  }

  private fun unsubscribeDeepLinkOnLib(lib: AppsFlyerLib) {
    // Passing null removes the listener set by subscribeDeepLink.
    lib.subscribeForDeepLink(null)
  }

  fun updateUninstallToken(token: String) {
    // Before init() the token is dropped without logging, unlike calls that go through withLib().
    appsFlyerLib?.updateServerUninstallToken(context, token)
  }

  /**
   * Calls made before init() are logged and skipped, not queued.
   */
  private fun withLib(block: (AppsFlyerLib) -> Unit) {
    val myAppsFlyer = appsFlyerLib

    if (myAppsFlyer == null) {
      appsFlyerLogger.log("Appsflyer is not initialized\nCall init() function previously")
      return
    }

    block(myAppsFlyer)
  }

  private companion object
}
