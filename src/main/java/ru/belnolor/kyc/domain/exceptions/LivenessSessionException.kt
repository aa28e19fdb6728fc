/*
 * Singleton throwable with no message, signalling a liveness session failure.
 */
package ru.belnolor.kyc.domain.exceptions

object LivenessSessionException : Throwable()
