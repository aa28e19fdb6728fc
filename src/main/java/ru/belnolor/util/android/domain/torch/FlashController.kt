/*
 * Declares a torch contract: switching on and off, start, stop, and release.
 */
package ru.belnolor.util.android.domain.torch

interface FlashController {
  fun turnOff()
  fun release()
  fun turnOn()
  fun start()
  fun stop()
}
