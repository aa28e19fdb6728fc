/*
 * A functional interface with one no-argument, no-result method, callable as a lambda.
 */
package ru.belnolor.splash.domain.interactor

fun interface AdvertisingDataPublisher {

    fun publish()
}
