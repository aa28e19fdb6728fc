package ru.belnolor.util.android.domain

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import java.util.UUID
import ru.belnolor.util.domain.DeviceIdentificationRepo

/**
 * @property deviceUuid Идентификатор, сохраненный ранее в prefs. Если его там нет -
 * генерируем новый и сохраняем.
 */
class DeviceIdentificationRepoImpl(private val context: Context,
                                   private val preferences: SharedPreferences) :
        DeviceIdentificationRepo {

    /**
     * Read fresh from system settings on every access; an unset id gives an empty string.
     */
    override fun getDeviceId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    override fun getDeviceUuid(): String =
        preferences.getString(PREF_GENERATED_DEVICE_ID, null)
                ?: generateDeviceId()

    /**
     * The lock re-reads the stored value before generating, so callers that both miss it
     * still share one UUID.
     */
    private fun generateDeviceId(): String = synchronized(this) {
        preferences.getString(PREF_GENERATED_DEVICE_ID, null)?.let { return@synchronized it }
        val id: String = UUID.randomUUID().toString()
        preferences.edit()
            .putString(PREF_GENERATED_DEVICE_ID, id)
            .apply()
        id
    }

    companion object {
        private const val PREF_GENERATED_DEVICE_ID: String =
            "PREF_GENERATED_DEVICE_ID"
    }
}
