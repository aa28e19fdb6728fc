package spay.ui

import android.content.Context
import androidx.security.crypto.MasterKey

/**
 * Where the SDK's encrypted session store gets its context and key; the key is made once and a
 * failure to make it is kept for the caller.
 */
internal class SessionRepository2(val context: Context) {

    val masterKey: Result<MasterKey> by lazy {
        runCatching {
            MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        }
    }
}
