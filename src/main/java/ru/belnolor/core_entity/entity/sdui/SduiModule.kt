/*
 * Declares a memberless marker interface, which SduiChipsGroup implements.
 */
package ru.belnolor.core_entity.entity.sdui

interface SduiModule
