/*
 * Two stateless divider variants, Line and Space, with no serialization annotations here.
 */
package ru.belnolor.core_entity.entity.sdui

sealed interface Divider : SduiModule {
    data object Line : Divider
    data object Space : Divider
}
