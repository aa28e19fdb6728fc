package ru.belnolor.util.android.extensions

import android.media.ExifInterface

/** Возвращает угол поворота в градусах
 * @see ExifInterface.ORIENTATION_NORMAL     корректное положение
 * @see ExifInterface.ORIENTATION_ROTATE_90  исправить поворотом на 90 градусов по часовой стрелке
 * @see ExifInterface.ORIENTATION_ROTATE_180 исправить поворотом на 180 градусов по часовой стрелке
 * @see ExifInterface.ORIENTATION_ROTATE_270 исправить поворотом на 270 градусов по часовой стрелке
 */
fun exifToRotation(exifOrientation: Int) = when (exifOrientation) {
    // Any orientation other than these three, including flipped or undefined ones, maps to 0
    // degrees.
    ExifInterface.ORIENTATION_ROTATE_180 -> 180
    ExifInterface.ORIENTATION_ROTATE_90 -> 90
    ExifInterface.ORIENTATION_ROTATE_270 -> 270
    else -> 0
}
