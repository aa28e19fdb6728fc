package ru.belnolor.keyboard.extenstion
