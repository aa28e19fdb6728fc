/*
 * Builds the agreement fragment for the registration flow's builder contract, passing the start
 * parameters straight to the fragment's newInstance factory.
 */
package ru.belnolor.app.builders

import androidx.fragment.app.Fragment
import ru.belnolor.agreement.navigation.AgreementStartParams
import ru.belnolor.agreement.ui.AgreementFragment
import ru.belnolor.registration.navigation.builder.AgreementFromRegistrationFragmentBuilder

class AgreementBuilder : AgreementFromRegistrationFragmentBuilder {

    override fun build(params: AgreementStartParams): Fragment {
        return AgreementFragment.newInstance(params)
    }
}
