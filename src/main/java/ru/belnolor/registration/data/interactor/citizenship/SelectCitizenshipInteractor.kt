/*
 * Keeps two separate citizenship selections, a current one and an old-format one, in injected
 * state flows and serves them to both sides: observers collect the flows or read the current
 * value, and publishers overwrite it. The flows belong to whoever injected them, so writes made
 * elsewhere to the same flows show up here too. Nothing in this class sets either state back to
 * null.
 */
package ru.belnolor.registration.data.interactor.citizenship

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.registration.domain.entity.CitizenshipData
import ru.belnolor.registration.domain.entity.CitizenshipDataOld
import ru.belnolor.registration.domain.interactor.citizenship.SelectCitizenshipObserver
import ru.belnolor.registration.domain.interactor.citizenship.SelectCitizenshipPublisher

internal class SelectCitizenshipInteractor(
    private val citizenshipState: MutableStateFlow<CitizenshipData?>,
    private val citizenshipOldState: MutableStateFlow<CitizenshipDataOld?>
) : SelectCitizenshipObserver, SelectCitizenshipPublisher {

    override fun observeChanges(): Flow<CitizenshipData?> {
        return citizenshipState
    }

    override fun publishCitizenship(data: CitizenshipData) {
        citizenshipState.value = data
    }

    override fun observeSelection(): Flow<CitizenshipDataOld?> {
        return citizenshipOldState
    }

    override fun getOldCitizenship(): CitizenshipDataOld? {
        return citizenshipOldState.value
    }
    override fun get(): CitizenshipData? {
        return citizenshipState.value
    }

    override fun publishOldCitizenship(data: CitizenshipDataOld) {
        citizenshipOldState.value = data
    }
}
