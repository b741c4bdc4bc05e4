/*
 * Two values, one for each GIF provider the library can query.
 */
package org.jalvino.gifex;

/**
 * The GIF APIs a search can go to; ServiceFactory picks the repository for each.
 */
public enum Source {
  ZENRIZO,
  GIPHY
}
