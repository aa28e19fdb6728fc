package ru.belnolor.authorization.domain.code.sms_retriever

import kotlinx.coroutines.flow.Flow

/**
 * Обработчик автоматического заполнения смс в поле ввода.
 */
interface CodeRetriever : SmsCodeRetrieverLifecycle {

    /**
     * Emits auto-read codes; the empty state is never emitted.
     */
    fun observeCode(): Flow<String>

    fun reset()
}
