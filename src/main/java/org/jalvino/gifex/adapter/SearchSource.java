/*
 * One search backend, turning a SearchRequest into an Observable of gif lists.
 */
package org.jalvino.gifex.adapter;

import java.util.ArrayList;

import org.jalvino.gifex.model.Gif;
import org.jalvino.gifex.model.SearchRequest;

import rx.Observable;

public interface SearchSource {
  Observable<ArrayList<Gif>> search(SearchRequest request);
}
