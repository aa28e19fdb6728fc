package ru.belnolor.torch_api.domain.manager

import kotlinx.coroutines.flow.Flow

interface TorchManager {
    /**
     * Emits whether the torch is on.
     */
    fun observeState(): Flow<Boolean>
    fun turnOn()
    fun turnOff()
    fun isOn(): Boolean
    fun toggle()
}
