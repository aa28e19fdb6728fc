/*
 * View model for the common failure screen; createError supplies a new Error.Common to the base
 * class.
 */
package com.ixrevan.sns.presentation.screen.error.common

import com.ixrevan.sns.core.data.model.Error
import com.ixrevan.sns.presentation.screen.error.SNSBaseErrorViewModel

internal class SNSCommonErrorViewModel : SNSBaseErrorViewModel() {

    override fun createError(): Error = Error.Common()
}
