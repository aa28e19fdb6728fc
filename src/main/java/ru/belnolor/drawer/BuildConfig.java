package ru.belnolor.drawer;

public final class BuildConfig {
  public static final Boolean DEBUG = Boolean.parseBoolean("false");
}
