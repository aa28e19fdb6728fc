package ru.belnolor.torch_api.domain.manager

import kotlinx.coroutines.flow.Flow

interface TorchManager {
    /**
     * The flow carries no value other than null, so collectors can react only to the fact that an
     * emission happened.
     */
    fun observeState(): Flow<Nothing?>
    fun turnOn()
    fun turnOff()
    fun isOn(): Boolean
    fun toggle()
}
