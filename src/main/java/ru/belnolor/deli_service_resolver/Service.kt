/*
 * Closed set of mobile service platforms a resolver can report, with Unknown when none is
 * detected.
 */
package ru.belnolor.deli_service_resolver

sealed class Service {
    object Google : Service()
    object Huawei : Service()
    object Unknown : Service()
}
