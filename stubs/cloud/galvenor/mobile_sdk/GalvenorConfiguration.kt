// Stand-in for the Galvenor mobile SDK (cloud.galvenor.mobile_sdk, not served): its configuration
// and builder (n = first-install flag, m = subscribe customer to push, a = build).
package cloud.galvenor.mobile_sdk

import android.content.Context

class GalvenorConfiguration private constructor(
    val domain: String,
    val endpointId: String,
    val previousInstallationExisted: Boolean,
    val subscribeCustomerIfCreated: Boolean,
) {
    class Builder(private val context: Context, private val domain: String, private val endpointId: String) {
        private var previousInstallationExisted = false
        private var subscribeCustomerIfCreated = false

        fun n(value: Boolean) = apply { previousInstallationExisted = value }

        fun m(value: Boolean) = apply { subscribeCustomerIfCreated = value }

        fun a() = GalvenorConfiguration(domain, endpointId, previousInstallationExisted, subscribeCustomerIfCreated)
    }
}
