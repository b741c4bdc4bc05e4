/*
 * Holds one process-wide configuration made with the nested Builder. apply stores it and passes
 * its HTTP client to ServiceFactory, and the static getters read the stored Builder. apply must
 * run before any getter, because config stays null until then and each getter dereferences it.
 */
package org.jalvino.gifex;

import okhttp3.OkHttpClient;

import org.jalvino.gifex.service.ServiceFactory;

public class Settings {

  private static Builder config;
  public static void apply(Builder config){
    Settings.config = config;
    // ServiceFactory builds each repository once with whatever client it holds at that moment, so
    // applying a new client later does not reach repositories already built.
    ServiceFactory.setClient(Settings.config.client);
  }

  public static OkHttpClient getClient(){
    return Settings.config.client;
  }

  public static int getRating() {
    return Settings.config.rating;
  }

  public static boolean isFullscreen() {
    return Settings.config.fullscreen;
  }

  public static boolean isAdEnabled() {
    return Settings.config.adEnabled;
  }

  public static class Builder{
    public int rating;
    public OkHttpClient client;
    public boolean fullscreen;
    public boolean adEnabled;

    public Builder setRating(int rating) {
      this.rating = rating;
      return this;
    }

    public Builder setClient(OkHttpClient client) {
      this.client = client;
      return this;
    }

    public Builder setFullscreen(boolean fullscreen) {
      this.fullscreen = fullscreen;
      return this;
    }

    public Builder setAdEnabled(boolean adEnabled) {
      this.adEnabled = adEnabled;
      return this;
    }
  }


}
