/*
 * Declares DeliPreferencesManagerImpl as a DeliPreferencesManager with no added members.
 */
package ru.belnolor.util.android.domain

import ru.belnolor.util.domain.DeliPreferencesManager

class DeliPreferencesManagerImpl : DeliPreferencesManager
