/*
 * Builds the Gson runtime type adapter factory for the abstract RentCarAction, mapping the label
 * "carAction" to RentCarActionInteractionDto and "serverDrivenUIAction" to
 * RentCarActionServerDrivenUIActionDto.
 */
package ru.belnolor.rent.data

import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.rent.data.dto.actions.RentCarAction
import ru.belnolor.rent.data.dto.actions.RentCarActionInteractionDto
import ru.belnolor.rent.data.dto.actions.RentCarActionServerDrivenUIActionDto

object RentCarActionsItemsAdapterProvider {

    /**
     * Each call starts a new factory from RentCarAction and chains both subtype registrations onto
     * it.
     */
    fun createCarActionsAdapterFactory(): RuntimeTypeAdapterFactory<RentCarAction> {
        return RuntimeTypeAdapterFactory.of(RentCarAction::class.java)
            .registerSubtype(RentCarActionInteractionDto::class.java, "carAction")
            .registerSubtype(RentCarActionServerDrivenUIActionDto::class.java, "serverDrivenUIAction")
    }

}
