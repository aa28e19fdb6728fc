/*
 * Supplies an OkHttp CertificatePinner; callers must handle a null result.
 */
package ru.belnolor.network

import okhttp3.CertificatePinner

interface CertificatePinnerProvider {

    fun getCertificatePinner(): CertificatePinner?
}
