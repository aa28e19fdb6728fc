package ru.belnolor.common.utils
