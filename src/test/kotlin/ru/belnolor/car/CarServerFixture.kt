/*
 * Builds the car API the way the app wires it, against a local MockWebServer: Retrofit with a
 * ResponseConverterFactory that wraps Gson (carrying the Bluetooth error type adapters), a
 * response validator and an ErrorConverterProcessor. Beside the API it supplies a real BLE
 * interaction manager, a rent publisher that counts awaitPublish calls, and an error handler that
 * records every error. Tests register extra per-class converters with convertErrorsOf before
 * making calls, read server, handledErrors and publishesAwaited in their assertions, and must call
 * close. close puts back the global feature toggle provider that enable replaces and stops the
 * server. Two top-level helpers list a view tree's views and texts in view order.
 */
package ru.belnolor.car

import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.mockwebserver.MockWebServer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.belnolor_core.domain.entity.AppState
import ru.belnolor.belnolor_core.domain.interactor.AppStateManager
import ru.belnolor.ble_interaction.BleInteractionManager
import ru.belnolor.ble_interaction.BleLocalErrorFactory
import ru.belnolor.car.data.adapter.BleErrorAdapterProvider
import ru.belnolor.car.data.api.CarApi
import ru.belnolor.common.data.network.BaseResponseValidator
import ru.belnolor.feature_toggle.DefaultToggleDependencyProvider
import ru.belnolor.feature_toggle.FeatureToggle
import ru.belnolor.feature_toggle.FeatureToggleDependencies
import ru.belnolor.feature_toggle.FeatureToggleReader
import ru.belnolor.feature_toggle.ToggleDependencyProvider
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.network.converters.ErrorConverterProcessor
import ru.belnolor.network.converters.ResponseConverterFactory
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.interactor.RentErrorHandler
import ru.belnolor.rent.domain.interactor.RentPublisher
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.DeliBluetoothHelper
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.domain.DispatchersProviderImpl
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The car API as the app builds it: responses go through the success check, and a failed one
 * through the error converters the app registers per response class (the car's "bleRequired"
 * payload included), against a MockWebServer.
 */
internal class CarServerFixture(private val app: Application) {

    /**
     * Started right away so that server.url can supply Retrofit's base URL below.
     */
    val server = MockWebServer().apply { start() }
    val handledErrors = mutableListOf<Throwable>()
    /**
     * Raised once for each awaitPublish call; tests compare it with the number of publishes they
     * expect.
     */
    var publishesAwaited = 0
    val bluetoothHelper = DeliBluetoothHelper(app, PermissionsChecker(app, ActivityManager(app)))

    /**
     * ServerError is the default converter. The payload and toast converters decline every
     * response by returning no error.
     */
    private val processor = ErrorConverterProcessor(
        defaultConverter = ServerError(),
        payloadErrorsConverter = Declines(),
        toastNotificationErrorConverter = Declines(),
    )

    /**
     * The base URL is the mock server's root, so CarApi paths resolve against it.
     */
    val api: CarApi = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(
            ResponseConverterFactory(
                GsonConverterFactory.create(GsonBuilder().registerTypeAdapterFactory(typedErrors).create()),
                BaseResponseValidator(),
                processor,
            )
        )
        .build()
        .create(CarApi::class.java)

    /**
     * publish ignores the rent, and awaitPublish returns at once after counting, so no call waits
     * on a real rent stream.
     */
    val rentPublisher = object : RentPublisher {
        override fun publish(rent: Rent?) = Unit
        override suspend fun awaitPublish() {
            publishesAwaited++
        }
    }

    /**
     * Errors are recorded in handledErrors, and the given result is returned unchanged.
     */
    val rentErrorHandler = object : RentErrorHandler {
        override suspend fun <T> handleErrorWithResult(err: Throwable, result: T): T {
            handledErrors += err
            return result
        }

        override suspend fun handleError(err: Throwable) {
            handledErrors += err
        }
    }

    /**
     * The app state is fixed at Foreground, both as the current value and in the flow.
     */
    val bleInteractionManager = BleInteractionManager(
        context = app,
        bluetoothHelper = bluetoothHelper,
        errorFactory = BleLocalErrorFactory(ResourceManagerImpl(app)),
        appStateManager = object : AppStateManager {
            override val currentState: AppState = AppState.Foreground
            override val stateFlow = MutableStateFlow<AppState>(AppState.Foreground)
        },
        dispatchersProvider = DispatchersProviderImpl(),
    )

    /**
     * Writes into the processor's converters map, keyed by response class; a second call for the
     * same class replaces the first.
     */
    fun convertErrorsOf(responseClass: Class<*>, converter: ErrorConverterProcessor.ErrorConverter<*>) {
        processor.converters[responseClass] = converter
    }

    /**
     * Replaces the process-wide toggle provider so that only the listed features read as on. It
     * stays in place until close or the next enable, which is why close restores the default.
     */
    fun enable(vararg features: Feature) {
        FeatureToggleDependencies.provider = object : ToggleDependencyProvider {
            override val toggleReader = object : FeatureToggleReader {
                override fun read(feature: FeatureToggle) = features.any { it == feature }
            }
        }
    }

    /**
     * The toggle provider is restored before the server shuts down.
     */
    fun close() {
        FeatureToggleDependencies.provider = DefaultToggleDependencyProvider
        server.shutdown()
    }

    /** An unsuccessful response no converter claims. */
    class ServerError : ErrorConverterProcessor.ErrorConverter<Any>() {
        /**
         * The message includes the response's toString.
         */
        override fun createError(response: Any): Throwable = IllegalStateException("server refused: $response")
    }

    private class Declines : ErrorConverterProcessor.ErrorConverter<Any>() {
        /**
         * Returns no error for any response.
         */
        override fun createError(response: Any): Throwable? = null
    }

    /**
     * bleRequired puts the given command into the single command of a failed body. The value is
     * inserted without escaping, so it must not contain quotes.
     */
    companion object {
        /** The car module adds its payload to the shared typed-error factory once per process, as the app does. */
        private val typedErrors by lazy { BleErrorAdapterProvider.provideFactory() }

        /** The server's answer when the car must be driven over Bluetooth. */
        fun bleRequired(command: String) = """
            {"success": false, "payload": {"type": "bleRequired", "bleParams": {
              "connectionString": "car-42", "autoAction": true,
              "commands": [{"identifier": "$command", "instructions": ["1"], "delayAfterInMs": 50}]
            }}}
        """.trimIndent()
    }
}

/** Every view under [root], in view order (for job tests that look at what a screen shows). */
internal fun allViews(root: View): List<View> =
    listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { allViews(g.getChildAt(it)) } } ?: emptyList())

/** The texts a screen shows, in view order. */
internal fun shownTexts(root: View): List<String> = allViews(root).filterIsInstance<TextView>().map { it.text.toString() }

