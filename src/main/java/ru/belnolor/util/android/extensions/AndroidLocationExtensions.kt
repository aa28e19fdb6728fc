package ru.belnolor.util.android.extensions
