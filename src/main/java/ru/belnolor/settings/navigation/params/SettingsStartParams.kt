/*
 * Carries which of three flows to open as Serializable start parameters, each flow being a
 * singleton object.
 */
package ru.belnolor.settings.navigation.params

import java.io.Serializable

data class SettingsStartParams(val flow: Flow) : Serializable {
    sealed class Flow : Serializable {
        object Settings : Flow() {
            /**
             * readResolve hands back the existing singleton after deserialization, so identity
             * checks and when-branches still match.
             */
            private fun readResolve(): Any = Settings
        }
        object Notifications : Flow() {
            private fun readResolve(): Any = Notifications
        }
        object Documents : Flow() {
            private fun readResolve(): Any = Documents
        }
    }
}
