/*
 * Searches the request's provider and, if that emits nothing, the fallback provider with a copied
 * request that is marked as a fallback.
 */
package org.jalvino.gifex.controller;

import java.util.ArrayList;

import org.jalvino.gifex.adapter.SearchSource;
import org.jalvino.gifex.service.ServiceFactory;
import org.jalvino.gifex.model.Gif;
import org.jalvino.gifex.model.SearchRequest;

import rx.Observable;

public class SearchController {
  public static Observable<ArrayList<Gif>> search(SearchRequest request){
    SearchSource source = ServiceFactory.getRepository(request.provider);
    SearchRequest fallbackRequest = new SearchRequest(request);

    // The fallback request keeps the request's API key and query.
    fallbackRequest.provider = request.fallbackProvider;
    fallbackRequest.apiKey = request.apiKey;
    // The copy constructor leaves searchType unset, so it is carried over here; offset stays 0.
    fallbackRequest.searchType = request.searchType;
    fallbackRequest.fallback = true;

    SearchSource fallbackSource = ServiceFactory.getRepository(fallbackRequest.provider);

    // switchIfEmpty switches to the fallback search only when the first completes without emitting
    // a list.
    return source.search(request).switchIfEmpty(fallbackSource.search(fallbackRequest));
  }

}
