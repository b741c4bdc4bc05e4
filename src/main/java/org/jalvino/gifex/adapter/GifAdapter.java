/*
 * Feeds a RecyclerView with gif rows and, when ads are on, native-ad rows placed at fixed
 * intervals. getItemViewType picks each position's row type and getItemCount sizes the list to
 * hold both. toGifIndex maps a list position back to its index in gifs, and binding and click
 * handling both depend on it. Gif rows load through GifImageView and Glide, ad rows through
 * AdLoader, and recycled gif rows drop their Glide loads. Clicks reach the listener only once the
 * gif has loaded.
 */
package org.jalvino.gifex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jalvino.gifex.Constants;
import org.jalvino.gifex.model.Gif;
import org.jalvino.gifex.model.GifViewParams;
import org.jalvino.gifex.ads.AdLoader;
import org.jalvino.gifex.view.GifImageView;

import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;
import rx.functions.Func1;

public class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
  private Context context;
  /**
   * Held by reference, so getItemCount and binding see the caller's list as it is at each call.
   */
  private final List<Gif> gifs;
  /**
   * 0 means unset; the first gif bind replaces it in the field with the default placeholder type,
   * and later binds keep that value.
   */
  private int placeholderType;
  private OnItemClickListener listener;
  private final GifImageView.LoadStatusCallback loadStatusCallback;

  /**
   * Overwritten by the constructor; while true, positions map one-to-one onto gifs and no ad rows
   * appear.
   */
  private boolean adsDisabled = true;
  /**
   * Ad rows sit where position + 1 - firstAdPosition is a non-negative multiple of adInterval, so
   * with 8 and 8 they fall at 7, 15 and 23. With ads on, adInterval must be at least 2, since
   * getItemCount divides by adInterval - 1.
   */
  private int adInterval, firstAdPosition;

  public interface OnItemClickListener{
    void onItemClick(Gif gif, int position);
  }

  public GifAdapter(Context context, List<Gif> gifs, OnItemClickListener listener,
                    final GifImageView.LoadStatusCallback callback,
                    int placeholderType, boolean adsDisabled, int firstAdPosition, int adInterval) {
    this.context = context;
    this.gifs = gifs;
    this.listener = listener;
    this.loadStatusCallback = callback;
    this.placeholderType = placeholderType;
    this.adsDisabled = adsDisabled;
    this.adInterval = adInterval;
    this.firstAdPosition = firstAdPosition;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type){
    RecyclerView.ViewHolder holder = null;
    Context context = viewGroup.getContext();

    // Type 0 is an ad row and type 1 a gif row; getItemViewType returns only these two.
    switch (type) {
      case 0:
        View adView = LayoutInflater.from(context)
                .inflate(Constants.Layout.manglish_recycler_ad_item, viewGroup, false);
        holder = new AdViewHolder(adView);
        break;
      case 1:
        View view = LayoutInflater.from(context)
                .inflate(Constants.Layout.recycler_item, viewGroup, false);
        holder = new GifViewHolder(view);
        break;
    }
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
    switch (getItemViewType(position)){
      case 0:
        AdViewHolder adHolder = (AdViewHolder) holder;
        // Both native-ad views of the row get params, and AdLoader receives both along with the
        // adapter's own context, not the holder's.
        GifViewParams installParams = new GifViewParams.Builder()
                .setView(adHolder.installAdView)
                .setImageId(Constants.Id.gif_install_ad_image)
                .setTextId(Constants.Id.gif_install_ad_text)
                .setActionId(Constants.Id.gif_install_action)
                .build();
        GifViewParams contentParams = new GifViewParams.Builder()
                .setView(adHolder.contentAdView)
                .setImageId(Constants.Id.gif_content_ad_image)
                .setTextId(Constants.Id.gif_content_ad_text)
                .setActionId(Constants.Id.gif_content_action)
                .build();

        AdLoader.from(context).load(installParams, contentParams);
        break;
      case 1:
        // The position is shifted past the ad rows before it indexes gifs.
        int gifIndex = toGifIndex(position);
        final Gif gif = gifs.get(gifIndex);
        GifViewHolder viewHolder = (GifViewHolder) holder;

        viewHolder.gifView.setSize(gif.getWidth(), gif.getHeight());
        viewHolder.gifView.setCreativeLoadStatusCallBack(loadStatusCallback);

        // Because the field itself is overwritten, this only fires until the first gif binds.
        if(placeholderType == 0){
          placeholderType = Constants.Type.placeholder_picture_type;
        }
        viewHolder.gifView.setGif(gif.getId(), gif.getUrl(), placeholderType);

        // Only gifs with a powered-by image load it. With 0, the default, it is skipped.
        if(gif.getPoweredByResId() > 0){
          Glide.with(viewHolder.gifView.getContext())
                  .load(gif.getPoweredByResId())
                  .dontAnimate()
                  .into(viewHolder.poweredByView);
        }
        break;
    }

  }


  private int toGifIndex(int position) {
    if(adsDisabled) return position;
    int index;
    // toGifIndex(position = 9, start = 8, interval = 8) = 8
    // toGifIndex(position = 17, start = 8, interval = 8) = 15
    // toGifIndex(position = 25, start = 8, interval = 8) = 22
    int corrected = position + 1;
    // No ad row comes before this position, so no shift is needed.
    if(corrected < firstAdPosition) index = position;
    else {
      // Ads seen so far minus one: position 16 gives corrected 17, (17 - 8) / 8 = 1, and with the
      // ad at 7 that is two ads, so the index is 16 - 1 - 1 = 14.
      int adCount = (corrected - firstAdPosition) / adInterval;
      index = position - adCount - 1;
    }

    return index;
  }

  @Override public int getItemViewType(int position) {
    if(this.adsDisabled) return 1;
    int corrected = position + 1;
    if(corrected - firstAdPosition >= 0) {
      if((corrected - firstAdPosition) % adInterval == 0) {
        return 0;
      }
    }

    return 1;
  }

  /**
   * Adds an ad row before each run of adInterval - 1 gifs from firstAdPosition on, so every gif
   * keeps a row.
   */
  @Override public int getItemCount(){
    // With fewer gifs than firstAdPosition no ad row is added. For 20 gifs, start 8 and interval 8
    // the count is 20 + 12 / 7 + 1 = 22, with ads at 7 and 15.
    if(adsDisabled || gifs.size() < firstAdPosition) return gifs.size();
    return gifs.size() + (gifs.size() - firstAdPosition) / (adInterval - 1) + 1;
  }

  @Override public void onViewRecycled(RecyclerView.ViewHolder holder){
    super.onViewRecycled(holder);

    // Ad holders have no Glide targets, so only type 1 holders are cast and cleared.
    if(holder.getItemViewType() == 1) {
      GifViewHolder viewHolder = (GifViewHolder) holder;
      //release the resources held by this view
      Glide.clear(viewHolder.gifView);
      Glide.clear(viewHolder.poweredByView);
    }
  }

  public class GifViewHolder extends RecyclerView.ViewHolder {
    private GifImageView gifView;
    private ImageView poweredByView;

    public GifViewHolder(View view) {
      super(view);
      gifView = (GifImageView) view.findViewById(Constants.Id.gif_image_view);
      poweredByView = (ImageView) view.findViewById(Constants.Id.powered_by_image_view);

      //pass events on only once the gif has been loaded
      RxView.clicks(view)
              .filter(new Func1<Void, Boolean>() {
                @Override
                public Boolean call(Void aVoid) {
                  return gifView.isLoaded();
                }
              })
              .throttleFirst(1, TimeUnit.SECONDS)
              .subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                  int position = getAdapterPosition();
                  if(listener != null){
                    int gifIndex = toGifIndex(position);
                    // Clicks within a second of one that passed are dropped by throttleFirst. The
                    // listener gets the gif and its one-based index, gifIndex + 1, not the adapter
                    // position.
                    listener.onItemClick(gifs.get(gifIndex), gifIndex + 1);
                  }
                }
              });
    }
  }

  /**
   * Holds both native-ad view kinds of an ad row; onBindViewHolder fills both through AdLoader.
   */
  public class AdViewHolder extends RecyclerView.ViewHolder {
    NativeAppInstallAdView installAdView;
    NativeContentAdView contentAdView;

    public AdViewHolder(View view) {
      super(view);
      installAdView = (NativeAppInstallAdView) view.findViewById(Constants.Id.gif_install_ad);
      contentAdView = (NativeContentAdView) view.findViewById(Constants.Id.gif_content_ad);
    }
  }
}
