/*
 * Fills the SMS code field through the Play services SMS User Consent flow. onCreate registers an
 * activity result launcher and a broadcast receiver on the current activity, and observeCode and
 * reset ask Play services to listen for an SMS. On a matching SMS the receiver launches the
 * consent prompt. An accepted result is reduced to its digits and pushed into codeFlow, which
 * observers read without nulls. stop unregisters the receiver, and onCreate and requestConsent do
 * nothing without a current AppCompatActivity.
 */
package ru.belnolor.authorization.domain.code.sms_retriever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.OsVersion
import timber.log.Timber

internal class CodeRetrieverGms(
    private val activityManager: ActivityManager,
) : CodeRetriever, SmsCodeRetrieverLifecycle {

    /**
     * Null means no code is held, and observers only see non-null values.
     */
    private val codeFlow by lazy { MutableStateFlow<String?>(null) }

    /**
     * Null until onCreate finds an AppCompatActivity; until then consent intents are dropped.
     */
    private var consentLauncher: ActivityResultLauncher<Intent>? = null

    override fun observeCode(): Flow<String> {
        // Each call starts a new listening request before returning the flow.
        requestConsent()
        return codeFlow.mapNotNull { it }
    }

    override fun onCreate() {
        val activity = activityManager.currentActivity as? AppCompatActivity ?: return
        // registerForActivityResult must be called before the activity is started, hence it runs
        // in onCreate.
        consentLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            onActivityResult(it)
        }
        // Only senders holding the Play services SEND permission are accepted, and the receiver is
        // exported because the broadcast comes from another app.
        ContextCompat.registerReceiver(
            activity,
            smsVerificationReceiver,
            IntentFilter(SMS_RETRIEVED_ACTION),
            SEND_PERMISSION_NAME,
            null,
            ContextCompat.RECEIVER_EXPORTED,
        )
    }

    /**
     * Drops any held code and restarts listening so a later SMS can be caught.
     */
    override fun reset() {
        clearCode()
        requestConsent()
    }

    override fun stop() {
        val context = activityManager.currentActivity ?: return
        // Unregistering a receiver that is not registered on this context throws, and the error is
        // only logged.
        try {
            context.unregisterReceiver(smsVerificationReceiver)
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    private val smsVerificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any exception while reading the broadcast is swallowed.
            runCatching { onSmsRetrieved(intent) }
        }
    }

    private fun launchConsent(consentIntent: Intent) {
        consentLauncher?.launch(consentIntent)
    }

    /**
     * Пользователь отклоняет разрешение автоматического сканирования смс - вернется пустой результат.
     */
    private fun onActivityResult(result: ActivityResult) {
        val message: String = extractSmsMessage(result) ?: return
        // For example, a message 'Code: 4821' yields '4821'.
        val code: String = message.filter { it.isDigit() }
        codeFlow.update { code }
        clearCode()
    }

    private fun extractSmsMessage(result: ActivityResult): String? {
        val isOk = result.resultCode == android.app.Activity.RESULT_OK
        val data = result.data
        // A non-OK result code or missing data gives null.
        return if (isOk && data != null) {
            data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
        } else {
            null
        }
    }

    /** Получение данных для заполнения кода смс. */
    private fun onSmsRetrieved(intent: Intent) {
        when (intent.action) {
            SMS_RETRIEVED_ACTION -> {
                // API 33 and later use the typed getParcelableExtra, older ones the deprecated
                // call with a cast; a missing status ends handling.
                val status: Status = if (OsVersion.isAtLeastTiramisu()) {
                    intent.getParcelableExtra(
                        SmsRetriever.EXTRA_STATUS,
                        Status::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>(SmsRetriever.EXTRA_STATUS) as? Status
                } ?: return

                // Only SUCCESS acts; other codes, such as a timeout, are ignored.
                when (status.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        val data: Intent = if (OsVersion.isAtLeastTiramisu()) {
                            intent.getParcelableExtra(
                                SmsRetriever.EXTRA_CONSENT_INTENT,
                                Intent::class.java
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            intent.getParcelableExtra<Parcelable>(SmsRetriever.EXTRA_CONSENT_INTENT) as? Intent
                        } ?: return
                        // The user's answer returns through consentLauncher to onActivityResult.
                        launchConsent(data)
                    }
                }
            }
        }
    }

    private fun clearCode() {
        codeFlow.update { null }
    }

    /**
     * CodeRetriever срабатывает только в присутствии Activity.
     */
    private fun requestConsent() {
        val activity = activityManager.currentActivity as? AppCompatActivity ?: return
        // A null sender sets no number filter.
        SmsRetriever.getClient(activity).startSmsUserConsent(null)
    }

    companion object {
        private const val SEND_PERMISSION_NAME =
            "com.google.android.gms.auth.api.phone.permission.SEND"
        private const val SMS_RETRIEVED_ACTION =
            "com.google.android.gms.auth.api.phone.SMS_RETRIEVED"
    }
}
