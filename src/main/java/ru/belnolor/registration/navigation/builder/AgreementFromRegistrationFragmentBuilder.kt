/*
 * Contract for building the agreement screen as a Fragment from its start params.
 */
package ru.belnolor.registration.navigation.builder

import androidx.fragment.app.Fragment
import ru.belnolor.agreement.navigation.AgreementStartParams

interface AgreementFromRegistrationFragmentBuilder {
    fun build(params: AgreementStartParams): Fragment
}
