/*
 * Retriever that supplies no SMS code: its lifecycle hooks and reset do nothing, and its code flow
 * never emits.
 */
package ru.belnolor.authorization.domain.code.sms_retriever

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull

/** Реализация без СМС Ретривера: код из СМС не извлекается */
internal class CodeRetrieverUniversal : CodeRetriever, SmsCodeRetrieverLifecycle {

    private val codeFlow by lazy { MutableStateFlow<String?>(null) }

    override fun onCreate() {}
    override fun stop() {}

    /**
     * mapNotNull drops the held null, so collectors only suspend.
     */
    override fun observeCode(): Flow<String> = codeFlow.mapNotNull { it }
    override fun reset(): Unit = Unit
}
