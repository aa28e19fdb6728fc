/*
 * Gson model of the demo-modules payload, in which modules may be null.
 */
package ru.belnolor.demo_modules.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedModuleDto

data class DemoModulesResponse(
    @SerializedName("modules")
    var modules: List<TypedModuleDto>?,
)
