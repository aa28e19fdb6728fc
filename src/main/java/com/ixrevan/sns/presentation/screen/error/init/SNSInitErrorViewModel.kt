/*
 * View model for the initialization failure screen; createError supplies a new Error.Init to the
 * base class.
 */
package com.ixrevan.sns.presentation.screen.error.init

import com.ixrevan.sns.core.data.model.Error
import com.ixrevan.sns.presentation.screen.error.SNSBaseErrorViewModel

internal class SNSInitErrorViewModel : SNSBaseErrorViewModel() {

    override fun createError(): Error = Error.Init()
}
