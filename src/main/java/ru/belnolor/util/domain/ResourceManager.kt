package ru.belnolor.util.domain

import java.io.InputStream

interface ResourceManager {
    fun openRawResource(id: Int): InputStream

    fun openAsset(path: String): InputStream

    fun getStringArray2(id: Int): Array<String>

    fun getQuantityString2(id: Int, quantity: Int): String

    fun getBoolean2(id: Int): Boolean

    /**
     * When no label is given, it defaults to an empty string.
     */
    fun putToClipboard(data: String, label: String = "")

    fun getString(id: Int): String

    fun getFormattedString(id: Int, vararg formatArgs: Any?): String

    /**
     * getColor and getInt read the resource by its type: a colour as a colour int, a dimension in
     * pixels, an integer as is.
     */
    fun getColor(id: Int): Int

    fun getInt(id: Int): Int

    fun getDimensionPixelSize(id: Int): Int

    fun getQuantityString(id: Int, quantity: Int): String

    fun getBoolean(id: Int): Boolean

    fun getStringArray(id: Int): Array<String>
}
