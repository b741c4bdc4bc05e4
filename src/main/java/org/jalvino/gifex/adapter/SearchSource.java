package org.jalvino.gifex.adapter;

import java.util.ArrayList;

import org.jalvino.gifex.model.Gif;
import org.jalvino.gifex.model.SearchRequest;

import rx.c_2;

/**
 * ServiceFactory returns one implementation of this per Source.
 */
public interface SearchSource {
  c_2<ArrayList<Gif>> search(SearchRequest request);
}
