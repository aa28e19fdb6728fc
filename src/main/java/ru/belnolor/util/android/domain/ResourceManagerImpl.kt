/*
 * Puts a Context's resources, assets and clipboard behind ResourceManager, mostly by direct
 * delegation. Several members come in pairs, where the name without a suffix forwards to the one
 * ending in 2. getColor goes through getInt, which picks the lookup by resource type name, so one
 * integer getter serves colors, dimensions and integers.
 */
package ru.belnolor.util.android.domain

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import androidx.annotation.ArrayRes
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.PluralsRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import java.io.InputStream
import ru.belnolor.util.domain.ResourceManager

class ResourceManagerImpl(
  private val context: Context
) : ResourceManager {

  /**
   * Read from context on each access rather than stored.
   */
  private val resources: Resources
    get() = context.resources

  override fun getString(@StringRes stringId: Int): String = context.getString(stringId)

  override fun getFormattedString(@StringRes stringId: Int, vararg args: Any?): String =
    context.getString(stringId, *args)

  override fun getStringArray2(@ArrayRes arrayId: Int): Array<String> =
    resources.getStringArray(arrayId)

  /**
   * The quantity both selects the plural form and fills the single format argument, so a pattern
   * like "%d items" with quantity 3 gives "3 items".
   */
  override fun getQuantityString2(@PluralsRes pluralsId: Int, quantity: Int): String =
    resources.getQuantityString(pluralsId, quantity, quantity)

  override fun getBoolean2(@BoolRes boolId: Int): Boolean = resources.getBoolean(boolId)

  override fun openRawResource(@RawRes resId: Int): InputStream =
    resources.openRawResource(resId)

  override fun openAsset(path: String): InputStream = context.assets.open(path)

  override fun getColor(@ColorRes resId: Int): Int = getInt(resId)

  /**
   * A color id resolves to a packed color int and a dimen id to pixels. Any other type goes to
   * getInteger, which throws for resources that are not integers.
   */
  override fun getInt(resId: Int): Int = when (resources.getResourceTypeName(resId)) {
    "color" -> ContextCompat.getColor(context, resId)
    "dimen" -> getDimensionPixelSize(resId)
    else -> resources.getInteger(resId)
  }

  /**
   * Converted to whole pixels, with any non-zero size giving at least 1.
   */
  override fun getDimensionPixelSize(@DimenRes resId: Int): Int = resources.getDimensionPixelSize(resId)

  override fun getQuantityString(@PluralsRes pluralsId: Int, quantity: Int): String =
    getQuantityString2(pluralsId, quantity)

  override fun getBoolean(@BoolRes boolId: Int): Boolean = getBoolean2(boolId)

  override fun getStringArray(@ArrayRes arrayId: Int): Array<String> = getStringArray2(arrayId)

  override fun putToClipboard(data: String, title: String) {
    // title becomes the clip label and data the copied plain text.
    val clipboardData = ClipData.newPlainText(title, data)
    val clipboardManager =
      context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Replaces whatever primary clip the system held.
    clipboardManager.setPrimaryClip(clipboardData)
  }
}
