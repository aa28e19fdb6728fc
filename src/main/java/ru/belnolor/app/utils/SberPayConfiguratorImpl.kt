/*
 * Initializes the SPay payment SDK for the production stage and tracks whether it is ready.
 * initialize passes a config whose callback sends the SDK's result to handleInitResult, which sets
 * the flag and calls the success or error callback. isSdkInitialized reads that flag. If the
 * initialize call itself throws, its message goes to the error callback instead.
 */
package ru.belnolor.app.utils

import android.app.Application
import ru.belnolor.sberpay.domain.interactor.SberPayConfigurator
import spay.sdk.SPaySdkApp
import spay.sdk.api.InitializationResult
import spay.sdk.api.SPayHelperConfig
import spay.sdk.api.SPaySdkInitConfig
import spay.sdk.api.SPayStage

internal class SberPayConfiguratorImpl(
    private val application: Application
) : SberPayConfigurator {

    /**
     * Read by isSdkInitialized, and set to true only by a Success result.
     */
    private var initialized = false

    override fun initialize(
        initializationError: (error: String) -> Unit,
        initializationSuccess: () -> Unit
    ) {
        try {
            SPaySdkApp.getInstance().initialize(
                application, SPaySdkInitConfig(
                    stage = SPayStage.Prod,
                    targetApp = SPayHelperConfig(false, emptyList()),
                    encryptPayload = false,
                    initCallback = {
                        handleInitResult(initializationError, initializationSuccess, it)
                    }
                )
            )
        } catch (e: Throwable) {
            // A throwable with no message is reported as an empty string.
            initializationError(e.message.orEmpty())
            initialized = false
        }
    }

    override fun isSdkInitialized(): Boolean {
        return initialized
    }

    private fun handleInitResult(
        initializationError: (String) -> Unit,
        initializationSuccess: () -> Unit,
        it: InitializationResult
    ) {
        when (it) {
            is InitializationResult.ConfigError -> {
                initialized = false
                initializationError(it.message)
            }
            InitializationResult.Success -> {
                // Set only once the SDK callback reports the actual result.
                initialized = true
                initializationSuccess()
            }
        }
    }
}
