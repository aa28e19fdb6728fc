// Stand-in for the Galvenor mobile SDK (cloud.galvenor.mobile_sdk, not served): a marketing and
// push service, so it is a plain stand-in that keeps what the app hands it and sends nothing.
package cloud.galvenor.mobile_sdk

import android.app.Application
import android.content.Context
import cloud.galvenor.mobile_sdk.logger.Level
import cloud.galvenor.mobile_sdk.models.operation.request.OperationBodyRequestBase
import cloud.galvenor.mobile_sdk.pushes.GalvenorPushService
import java.util.UUID

object Galvenor {
    private val deviceUuid: String by lazy { UUID.randomUUID().toString() }
    private var configuration: GalvenorConfiguration? = null
    private var pushServices: List<GalvenorPushService> = emptyList()
    private var pushToken: String? = null
    private var logLevel: Level = Level.ERROR

    fun init(application: Application, configuration: GalvenorConfiguration, pushServices: List<GalvenorPushService>) {
        this.configuration = configuration
        this.pushServices = pushServices
    }

    fun setLogLevel(level: Level) {
        logLevel = level
    }

    /** Hands the device UUID to the callback; returns the subscription's id. */
    fun subscribeDeviceUuid(subscription: (String) -> Unit): String {
        subscription(deviceUuid)
        return UUID.randomUUID().toString()
    }

    fun executeAsyncOperation(context: Context, operationSystemName: String, operationBody: OperationBodyRequestBase) {
    }

    fun onPushClicked(context: Context, uniqKey: String, buttonUniqKey: String?) {
    }

    fun onPushReceived(context: Context, uniqKey: String) {
    }

    fun updatePushToken(context: Context, token: String, pushService: GalvenorPushService) {
        pushToken = token
    }
}
