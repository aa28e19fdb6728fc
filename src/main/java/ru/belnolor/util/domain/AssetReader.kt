package ru.belnolor.util.domain

import com.google.gson.Gson
import java.io.InputStream

/**
 * Reads files bundled in the app's assets, and hands on the Gson that parses them.
 */
class AssetReader(
    private val resourceManager: ResourceManager,
    private val gson: Gson
) {

    fun open(path: String): InputStream = resourceManager.openAsset(path)

    fun getGson(): Gson = gson
}
