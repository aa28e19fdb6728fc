package ru.belnolor.authorization.domain.code.sms_retriever.provider

import ru.belnolor.authorization.domain.code.sms_retriever.CodeRetriever

/**
 * Имплементация для работы с кодом смс
 * зависит от того, доступны ли системные библиотеки Google/Huawei
 */
internal interface CodeRetrieverProvider {
    /** Имплементация для работы с кодом смс */
    val retriever: CodeRetriever
}
