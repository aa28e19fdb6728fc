package ru.belnolor.core_entity.entity.sdui
