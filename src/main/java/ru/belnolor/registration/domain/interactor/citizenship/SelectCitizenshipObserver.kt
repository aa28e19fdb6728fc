/*
 * Read side of the citizenship selection, paired with SelectCitizenshipPublisher, giving current
 * and old-format values either once or as flows.
 */
package ru.belnolor.registration.domain.interactor.citizenship

import kotlinx.coroutines.flow.Flow
import ru.belnolor.registration.domain.entity.CitizenshipData
import ru.belnolor.registration.domain.entity.CitizenshipDataOld

interface SelectCitizenshipObserver {
    fun get(): CitizenshipData?
    fun getOldCitizenship(): CitizenshipDataOld?
    fun observeSelection(): Flow<CitizenshipDataOld?>
    fun observeChanges(): Flow<CitizenshipData?>

    /**
     * The empty companion object lets other code declare extensions called on the interface name.
     */
    companion object
}
