package ru.belnolor.network.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapterFactory

/**
 * Builds the Gson of a Retrofit client: the program's common factories plus [typeFactories].
 */
interface GsonProvider {

    fun createGson(typeFactories: List<TypeAdapterFactory>, isSerializeNullsEnabled: Boolean): Gson
}
