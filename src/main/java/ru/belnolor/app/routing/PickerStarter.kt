/*
 * Combines the helpdesk and forgotten-item picker contracts so both flows share one starter.
 */
package ru.belnolor.app.routing

import ru.belnolor.forgotten.navigation.starter.PickerFromForgottenStarter
import ru.belnolor.helpdesk.navigation.starter.PickerFromHelpdeskStarter

interface PickerStarter : PickerFromHelpdeskStarter, PickerFromForgottenStarter
