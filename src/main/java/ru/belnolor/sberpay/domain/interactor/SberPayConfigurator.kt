/*
 * Declares the SDK setup contract: a check whether setup is done, and a start that reports failure
 * or success through callbacks.
 */
package ru.belnolor.sberpay.domain.interactor

interface SberPayConfigurator {
    fun isSdkInitialized(): Boolean
    fun initialize(initializationError: (String) -> Unit, initializationSuccess: () -> Unit)
}
