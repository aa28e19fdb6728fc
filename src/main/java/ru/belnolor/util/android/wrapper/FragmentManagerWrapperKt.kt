package ru.belnolor.util.android.wrapper
