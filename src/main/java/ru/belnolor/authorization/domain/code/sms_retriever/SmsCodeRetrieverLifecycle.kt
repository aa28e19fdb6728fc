package ru.belnolor.authorization.domain.code.sms_retriever

/**
 * Имплементация методов для использования
 * библиотеки Извлечения кода из СМС (Sms Retriever)
 * Зависит от имплементации системного сервиса Google/Huawei
 */
interface SmsCodeRetrieverLifecycle {
    /**
     * Called before observing the code, so the platform listener can be set up first.
     */
    fun onCreate()

    fun stop()
}
