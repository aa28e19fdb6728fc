/*
 * Keeps the last rent's id, car number and car model in SharedPreferences so they can be read back
 * offline, and combines them with the profile name on read.
 */
package ru.belnolor.offline_mode.data.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import ru.belnolor.offline_mode.domain.entity.OfflineRentInfo
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor

class OfflineModeRentInfoRepository(
    private val rentSharedPreferences: SharedPreferences,
    private val getProfileInteractor: GetProfileInteractor
) {

    /**
     * A missing key gives an empty string, so every field that getRentInfo reads from preferences
     * is non-null.
     */
    private fun getStringOrEmpty(key: String) = rentSharedPreferences.getString(key, "").orEmpty()

    fun saveRent(rent: Rent) {
        rentSharedPreferences.edit {
            putString(LAST_RIDE_RENT_ID, rent.id)

            // When the rent has no car, the car keys keep whatever values they already held.
            rent.car?.let { car ->
                putString(RENT_CAR_NUMBER, car.number)
                putString(RENT_CAR_MODEL, car.model.name)
            }
        }
    }

    fun clearRentInfo() {
        rentSharedPreferences.edit {
            remove(LAST_RIDE_RENT_ID)
            remove(RENT_CAR_NUMBER)
            remove(RENT_CAR_MODEL)
        }
    }

    fun getRentInfo(): OfflineRentInfo {
        // The user name is empty when there is no user data or no name.
        val profile = getProfileInteractor.getUserData()?.name.orEmpty()
        return OfflineRentInfo(
            rentId = getStringOrEmpty(LAST_RIDE_RENT_ID),
            carNumber = getStringOrEmpty(RENT_CAR_NUMBER),
            carName = getStringOrEmpty(RENT_CAR_MODEL),
            userName = profile
        )
    }

    companion object {
        private const val LAST_RIDE_RENT_ID = "LAST_RIDE_RENT_ID"
        private const val RENT_CAR_NUMBER = "RENT_CAR_NUMBER"
        private const val RENT_CAR_MODEL = "RENT_CAR_MODEL"
    }

}
