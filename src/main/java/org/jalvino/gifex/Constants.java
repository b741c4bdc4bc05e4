/*
 * Republishes the app's layout, view and drawable ids under names the GIF library code can import
 * from its own package. Each nested class groups one kind: item layouts, the view ids inside them,
 * the loading placeholder, and the attribution logos.
 */
package org.jalvino.gifex;

import com.example.android.softkeyboard.R;

/**
 * Resource ids the library's adapter and repositories read.
 */
public class Constants {
  /**
   * The two item layouts, one for a GIF and one for an ad.
   */
  public static class Layout {
    public static final int recycler_item = R.layout.recycler_item;
    public static final int manglish_recycler_ad_item = R.layout.manglish_recycler_ad_item;
  }

  /**
   * The GIF image and its attribution logo, plus two sets of ad views, install and content, each
   * with an image, a text and an action.
   */
  public static class Id {
    public static final int gif_image_view = R.id.gif_image_view;
    public static final int powered_by_image_view = R.id.powered_by_image_view;
    public static final int gif_install_ad = R.id.gif_install_ad;
    public static final int gif_install_ad_image = R.id.gif_install_ad_image;
    public static final int gif_install_ad_text = R.id.gif_install_ad_text;
    public static final int gif_install_action = R.id.gif_install_action;
    public static final int gif_content_ad = R.id.gif_content_ad;
    public static final int gif_content_ad_image = R.id.gif_content_ad_image;
    public static final int gif_content_ad_text = R.id.gif_content_ad_text;
    public static final int gif_content_action = R.id.gif_content_action;
  }

  public static class Type {
    /** The drawable shown while a GIF loads. */
    public static final int placeholder_picture_type = R.drawable.gif_placeholder;
  }

  /**
   * One attribution logo for each value of the Source enum.
   */
  public static class Source {
    public static final int powered_by_giphy = R.drawable.powered_by_giphy;
    public static final int powered_by_zenrizo = R.drawable.powered_by_zenrizo;
  }
}
