package ru.belnolor.app.providers

import ru.belnolor.app.R
import ru.belnolor.common.domain.interactor.StoreNameProvider
import ru.belnolor.util.domain.ResourceManager

/** The store this build is distributed through, as the update check names it to the server. */
class StoreNameProviderImpl(
    private val resourceManager: ResourceManager,
) : StoreNameProvider {

    override fun getStoreName(): String = resourceManager.getString(R.string.store_name)
}
