/*
 * Gives out one lazily built repository per provider, each made with the HTTP client passed to
 * setClient. A repository keeps the client that was current when it was first requested. setClient
 * must run before the first getRepository call for that client to reach the repository.
 */
package org.jalvino.gifex.service;

import okhttp3.OkHttpClient;

import org.jalvino.gifex.adapter.SearchSource;
import org.jalvino.gifex.giphy.service.GiphyRepository;
import org.jalvino.gifex.zenrizo.service.ZenrizoRepository;
import org.jalvino.gifex.Source;

public class ServiceFactory {

  private static SearchSource zenrizoRepository;
  private static GiphyRepository giphyRepository;
  private static OkHttpClient client;

  public static void setClient(OkHttpClient client){
    ServiceFactory.client = client;
  }

  /**
   * Every source other than GIPHY gets the Zenrizo repository.
   */
  public static SearchSource getRepository(Source source){
    // A null source throws NullPointerException here, because this is a switch on an enum.
    switch(source){
      case GIPHY:
        return getGiphyRepository();
      case ZENRIZO:
        return getZenrizoRepository();
      default:
        return getZenrizoRepository();
    }
  }

  private static GiphyRepository getGiphyRepository(){
    if(giphyRepository == null){
      giphyRepository = new GiphyRepository(client);
    }
    return giphyRepository;
  }

  public static SearchSource getZenrizoRepository(){
    if(zenrizoRepository == null){
      zenrizoRepository = new ZenrizoRepository(client);
    }
    return zenrizoRepository;
  }
}
