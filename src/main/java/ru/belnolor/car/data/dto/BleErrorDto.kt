package ru.belnolor.car.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedErrorDto

/**
 * Error payload typed "bleRequired": the server asks the app to do the action over Bluetooth,
 * with the car's connection string and the commands to send (BleErrorConverter reads it).
 */
class BleErrorDto(
    @SerializedName("bleParams") val bleParams: BleParamsDto,
) : TypedErrorDto() {

    class BleParamsDto(
        @SerializedName("connectionString") val connectionString: String,
        @SerializedName("commands") val commands: List<BleCommandDto>?,
        @SerializedName("autoAction") val autoAction: Boolean,
    ) {

        class BleCommandDto(
            @SerializedName("identifier") val identifier: String?,
            @SerializedName("instructions") val instructions: List<String>?,
            @SerializedName("delayAfterInMs") val delayAfterInMs: Long?,
        )
    }
}
