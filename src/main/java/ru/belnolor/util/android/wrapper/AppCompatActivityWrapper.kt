/*
 * Wrapper type for AppCompatActivity; its constructor always stores null as the value.
 */
package ru.belnolor.util.android.wrapper

import androidx.appcompat.app.AppCompatActivity

class AppCompatActivityWrapper protected constructor() : AbstractWrapper<AppCompatActivity>(null)
