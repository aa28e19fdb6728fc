/*
 * Supplies the network-error view model, whose one override makes createError return a new
 * Error.Network on every call.
 */
package com.ixrevan.sns.presentation.screen.error.network

import com.ixrevan.sns.core.data.model.Error
import com.ixrevan.sns.presentation.screen.error.SNSBaseErrorViewModel

internal class SNSNetworkErrorViewModel : SNSBaseErrorViewModel() {

    override fun createError(): Error {
        return Error.Network()
    }
}
