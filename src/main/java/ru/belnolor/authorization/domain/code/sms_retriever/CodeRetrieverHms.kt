/*
 * A no-op CodeRetriever: nothing writes codeFlow, so observeCode never emits, and reset and the
 * lifecycle calls do nothing.
 */
package ru.belnolor.authorization.domain.code.sms_retriever

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull

internal class CodeRetrieverHms : CodeRetriever, SmsCodeRetrieverLifecycle {

    private val codeFlow by lazy { MutableStateFlow<String?>(null) }

    override fun observeCode(): Flow<String> = codeFlow.mapNotNull { it }

    override fun reset() = Unit

    override fun onCreate() = Unit

    override fun stop() = Unit
}
