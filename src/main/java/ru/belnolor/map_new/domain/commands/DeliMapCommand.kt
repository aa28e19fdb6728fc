package ru.belnolor.map_new.domain.commands

import ru.belnolor.deli_dgis.DGisMapHelper

/**
 * Команда для управления картой
 */
interface DeliMapCommand {

    /**
     * Заменяет ли эта команда указанную
     */
    fun replaces(command: DeliMapCommand): Boolean = false

    /**
     * Действие, которое должно быть применено к карте
     */
    fun execute(map: DGisMapHelper)
}
