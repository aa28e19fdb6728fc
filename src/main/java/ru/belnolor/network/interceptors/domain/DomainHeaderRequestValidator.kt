package ru.belnolor.network.interceptors.domain

import okhttp3.Request

/**
 * Determines whether the domain header should be added to the given [Request].
 */
interface DomainHeaderRequestValidator {

    /**
     * Decides per request; returns true when the header should be added.
     */
    fun shouldAddDomainHeader(request: Request): Boolean
}
