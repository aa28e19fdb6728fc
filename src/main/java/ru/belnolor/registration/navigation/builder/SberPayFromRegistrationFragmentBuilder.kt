/*
 * Contract for building the SberPay screen Fragment from SberPayStartParams.
 */
package ru.belnolor.registration.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.sberpay.navigation.SberPayStartParams

interface SberPayFromRegistrationFragmentBuilder {
    fun build(params: SberPayStartParams): Fragment
}
