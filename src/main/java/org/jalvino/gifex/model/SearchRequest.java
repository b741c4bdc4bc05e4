/*
 * A search request that adds a paging offset, a search type and a fallback flag to the base
 * fields.
 */
package org.jalvino.gifex.model;

public class SearchRequest  extends BaseRequest {
  public enum SearchType {KEYWORD_BASED, TRENDING};

  public int offset;
  public SearchType searchType;
  public boolean fallback;

  public SearchRequest() {
  }

  /**
   * Copies the base fields as they are, without the defaults that BaseRequest's copy constructor
   * fills in; offset, searchType and fallback keep Java defaults.
   */
  public SearchRequest(final BaseRequest request) {
    super();
    this.query = request.query;
    this.preloadCount = request.preloadCount;
    this.pageSize = request.pageSize;
    this.provider = request.provider;
    this.apiKey = request.apiKey;
    this.fallbackProvider = request.fallbackProvider;
    this.language = request.language;
  }
}
