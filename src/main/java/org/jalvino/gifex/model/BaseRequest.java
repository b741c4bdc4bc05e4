package org.jalvino.gifex.model;

import org.jalvino.gifex.Source;

public class BaseRequest {
  public static final Source DEFAULT_PROVIDER = Source.ZENRIZO;
  public static final Source FALLBACK_PROVIDER = Source.GIPHY;

  public String apiKey;
  public String query;
  public int pageSize;
  public int preloadCount;
  public Source provider;
  public Source fallbackProvider;
  public String language;

  public BaseRequest() {
  }

  /**
   * Fills defaults. A pageSize or preloadCount of 0 or less becomes 100 or 5, and null providers
   * become ZENRIZO and GIPHY. For example, pageSize -3 becomes 100.
   */
  public BaseRequest(final BaseRequest request) {
    super();

    this.apiKey = request.apiKey;
    this.query = request.query;
    this.pageSize = request.pageSize > 0 ? request.pageSize : 100;
    this.preloadCount = request.preloadCount > 0 ? request.preloadCount: 5;
    this.provider = request.provider != null ? request.provider : DEFAULT_PROVIDER;
    this.fallbackProvider = request.fallbackProvider != null ? request.fallbackProvider : FALLBACK_PROVIDER;
    this.language = request.language;
  }
}
