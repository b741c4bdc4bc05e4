/*
 * Data holder for one gif result: its URL, id, width, height and the powered-by drawable the
 * adapter shows.
 */
package org.jalvino.gifex.model;

public class Gif {
  private String url;
  private String id;
  /**
   * Width and height go to GifImageView.setSize when the adapter binds the row.
   */
  private int width;
  private int height;
  private int sizeBytes;
  private int frameCount;
  /**
   * Stays 0 unless set, and at 0 the adapter skips the powered-by image.
   */
  private int poweredByResId;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setSizeBytes(int sizeBytes) {
    this.sizeBytes = sizeBytes;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  public void setFrameCount(int count) {
    this.frameCount = count;
  }

  /**
   * The drawable of the source's powered-by mark; GifAdapter shows it only when it is above zero.
   */
  public int getPoweredByResId() {
    return poweredByResId;
  }

  public void setPoweredByResId(int poweredByResId) {
    this.poweredByResId = poweredByResId;
  }
}
