package org.nativescript.social_share;

public final class R {
  private R() {
  }

  public static final class xml {
    public static final int provider_paths = 2132082689;

    private xml() {}
  }
}
