package com.torronix.appvalidator;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
