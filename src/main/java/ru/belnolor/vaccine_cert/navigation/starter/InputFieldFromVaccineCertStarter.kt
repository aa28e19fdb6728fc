package ru.belnolor.vaccine_cert.navigation.starter

import android.content.Context
import ru.belnolor.input_field.navigation.InputFieldStartParams

/**
 * Запускает ввод текстового поля из сертификата вакцинации
 */
interface InputFieldFromVaccineCertStarter {

    /**
     * Opens text input for one certificate field.
     */
    fun start(context: Context, params: InputFieldStartParams)
}
