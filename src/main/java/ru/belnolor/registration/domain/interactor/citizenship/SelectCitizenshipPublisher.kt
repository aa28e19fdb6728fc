/*
 * Write side of the citizenship selection, taking the current or the old-format data, paired with
 * SelectCitizenshipObserver.
 */
package ru.belnolor.registration.domain.interactor.citizenship

import ru.belnolor.registration.domain.entity.CitizenshipData
import ru.belnolor.registration.domain.entity.CitizenshipDataOld

interface SelectCitizenshipPublisher {

    fun publishCitizenship(citizenshipData: CitizenshipData)

    fun publishOldCitizenship(citizenshipData: CitizenshipDataOld)
}
