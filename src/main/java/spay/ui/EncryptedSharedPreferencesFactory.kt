/*
 * Builds an encrypted SharedPreferences store each time it is invoked, using the holder's context
 * and master key, with AES256-SIV for keys and AES256-GCM for values.
 */
package spay.ui

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences

internal class EncryptedSharedPreferencesFactory(
    private val holder: SessionRepository2
) : () -> SharedPreferences {

    override fun invoke(): SharedPreferences {
        val context = holder.context
        // The file name is the package name with "at_store" appended directly, with no separator
        // between them.
        return EncryptedSharedPreferences.create(
            context,
            "${context.packageName}at_store",
            holder.masterKey.getOrThrow(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
