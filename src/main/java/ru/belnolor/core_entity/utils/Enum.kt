package ru.belnolor.core_entity.utils
