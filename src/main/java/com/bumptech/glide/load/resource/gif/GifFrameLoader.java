/*
 * Drives GIF playback by loading decoded frames as bitmaps through a Glide request and delivering
 * each on a Handler once its frame delay has passed. start() sets isRunning and calls
 * loadNextFrame(), which advances the decoder and requests that frame into a DelayTarget. When the
 * bitmap arrives, the target posts message 1 at its target time. onFrameReady then swaps the
 * target into current, tells the FrameCallback, queues the old target for clearing with message 2,
 * and chains the next load. isLoadPending keeps a single load in flight, and isCleared makes
 * frames that arrive late be discarded.
 */
package com.bumptech.glide.load.resource.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Encoder;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Schedules frame loads one at a time and hands each finished frame back on the handler's thread.
 */
class GifFrameLoader {
    /**
     * The target whose bitmap is on display; getCurrentFrame reads it, and it is sent for clearing
     * once a newer frame replaces it.
     */
    private DelayTarget current;
    private boolean isCleared;
    private final GifDecoder gifDecoder;
    private final FrameCallback callback;
    private final Handler handler;
    /**
     * True from the start of a load until its frame is handled in onFrameReady; loadNextFrame
     * refuses to start another while it is set.
     */
    private boolean isLoadPending;
    private boolean isRunning;
    /**
     * Not final because setFrameTransformation swaps in a transformed builder; every later load
     * uses the current value.
     */
    private GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder;
    
    /**
     * When a caller passes its own handler, FrameLoaderCallback is not attached, so that handler
     * must act on messages 1 and 2 itself.
     */
    GifFrameLoader(final FrameCallback frameCallback, final GifDecoder decoder, Handler handler, final GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> requestBuilder) {
        isRunning = false;
        isLoadPending = false;
        // Without a supplied handler, frame messages run on the main thread through FrameLoaderCallback.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new FrameLoaderCallback());
        }
        this.callback = frameCallback;
        this.gifDecoder = decoder;
        this.handler = handler;
        this.requestBuilder = requestBuilder;
    }
    
    public GifFrameLoader(final Context context, final FrameCallback frameCallback, final GifDecoder decoder, final int width, final int height) {
        // Frames are requested at width by height, and the frame decoder draws its bitmaps from
        // Glide's shared bitmap pool.
        this(frameCallback, decoder, null, getRequestBuilder(context, decoder, width, height, Glide.get(context).getBitmapPool()));
    }
    
    private static GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> getRequestBuilder(final Context context, final GifDecoder gifDecoder, final int targetFrameWidth, final int targetFrameHeight, final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        final GifFrameResourceDecoder frameDecoder = new GifFrameResourceDecoder(bitmapPool);
        final GifFrameModelLoader frameModelLoader = new GifFrameModelLoader();
        final Encoder<GifDecoder> sourceEncoder = com.bumptech.glide.load.resource.NullEncoder.get();
        // The GifDecoder object itself is the model, which the frame model loader and frame
        // decoder turn into a bitmap. skipMemoryCache and DiskCacheStrategy.NONE keep frames out
        // of both caches, so every request is decoded.
        return Glide.with(context).using(frameModelLoader, GifDecoder.class).load(gifDecoder).as(Bitmap.class).sourceEncoder(sourceEncoder).decoder(frameDecoder).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).override(targetFrameWidth, targetFrameHeight);
    }
    
    private void loadNextFrame() {
        // Never starts a second load while one is in flight, and none at all until start() has
        // started the loader.
        if (!this.isRunning || this.isLoadPending) {
            return;
        }
        this.isLoadPending = true;
        // Uptime base, since the frame is posted with sendMessageAtTime; e.g. now 1000 and getNextDelay()
        // returning 100 give delivery at 1100.
        final long targetTime = SystemClock.uptimeMillis() + this.gifDecoder.getNextDelay();
        // getNextDelay() is read before advance() and getCurrentFrameIndex() after it; swapping
        // these lines would pair the delay and the index with a different decoder position.
        this.gifDecoder.advance();
        final DelayTarget next = new DelayTarget(this.handler, this.gifDecoder.getCurrentFrameIndex(), targetTime);
        // Each FrameSignature compares by a random UUID, so this request never equals an earlier one.
        this.requestBuilder.signature(new FrameSignature()).into(next);
    }
    
    /**
     * Marks the loader cleared so frames still loading are cleared on arrival instead of shown.
     */
    public void clear() {
        // stop() comes first so loadNextFrame refuses any new load; Glide.clear then releases the
        // frame on display.
        this.stop();
        if (this.current != null) {
            Glide.clear(this.current);
            this.current = null;
        }
        this.isCleared = true;
    }
    
    public Bitmap getCurrentFrame() {
        // Null before the first frame arrives and after clear().
        return (this.current != null) ? this.current.getResource() : null;
    }
    
    /**
     * Runs for message 1. The previous frame is queued for clearing only after the new one
     * replaces it, then the next load starts.
     */
    void onFrameReady(final DelayTarget delayTarget) {
        if (this.isCleared) {
            // A frame that arrives after clear() goes straight to clearing instead of being shown,
            // and no next load is chained from it.
            this.handler.obtainMessage(2, delayTarget).sendToTarget();
            return;
        }
        final DelayTarget previous = this.current;
        this.current = delayTarget;
        // current is replaced before the callback runs, so the callback can read the new bitmap
        // through getCurrentFrame().
        this.callback.onFrameReady(delayTarget.index);
        if (previous != null) {
            // Clearing the previous target is posted rather than done here, so it runs only after
            // this message, once the callback has taken the new frame.
            this.handler.obtainMessage(2, previous).sendToTarget();
        }
        // Must be reset before loadNextFrame, which would otherwise return at its pending check
        // and end playback.
        this.isLoadPending = false;
        this.loadNextFrame();
    }
    
    public void setFrameTransformation(final com.bumptech.glide.load.Transformation<Bitmap> frameTransformation) {
        if (frameTransformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        // Applies only to loads started after this call; a frame already in flight keeps the old
        // builder's settings.
        this.requestBuilder = this.requestBuilder.transform(new com.bumptech.glide.load.Transformation[] { frameTransformation });
    }
    
    /**
     * Repeated calls while started do nothing; restarting after clear() lets frames be shown again.
     */
    public void start() {
        if (this.isRunning) {
            return;
        }
        this.isRunning = true;
        this.isCleared = false;
        this.loadNextFrame();
    }
    
    /**
     * An in-flight load still arrives and is shown, but no further load is queued.
     */
    public void stop() {
        this.isRunning = false;
    }
    
    /**
     * Glide target that keeps a loaded frame bitmap together with its frame index, and delays
     * delivery until the uptime targetTime worked out when the load began.
     */
    static class DelayTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap>
    {
        private final Handler handler;
        private final int index;
        private Bitmap resource;
        private final long targetTime;
        
        public DelayTarget(Handler handler, final int index, final long targetTime) {
            this.handler = handler;
            this.index = index;
            this.targetTime = targetTime;
        }
        
        public Bitmap getResource() {
            return this.resource;
        }
        
        @Override
        public void onResourceReady(final Bitmap bitmap, final com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
            this.resource = bitmap;
            // The target itself is the message object, so onFrameReady and the later clear message
            // both get back this instance with its bitmap and index.
            final Message obtain = this.handler.obtainMessage(1, this);
            // A targetTime already past is delivered as soon as the queue reaches it.
            this.handler.sendMessageAtTime(obtain, this.targetTime);
        }
    }
    
    private class FrameLoaderCallback implements Handler.Callback
    {
        // 1: a frame is ready to be shown, 2: a target is to be cleared
        @Override
        public boolean handleMessage(final Message message) {
            if (message.what == 1) {
                GifFrameLoader.this.onFrameReady((DelayTarget)message.obj);
                return true;
            }
            if (message.what == 2) {
                Glide.clear((DelayTarget)message.obj);
            }
            return false;
        }
    }
    
    public interface FrameCallback
    {
        /**
         * Called on the handler's thread with the index the decoder reported when this frame's
         * load began; getCurrentFrame() already returns the matching bitmap.
         */
        void onFrameReady(final int frameIndex);
    }
    
    /**
     * Glide signature whose equality rests on the UUID alone. The public constructor makes every
     * request distinct, while the package-private one lets two signatures built from the same UUID
     * compare equal.
     */
    static class FrameSignature implements com.bumptech.glide.load.Key
    {
        private final UUID uuid;
        
        public FrameSignature() {
            this(UUID.randomUUID());
        }
        
        FrameSignature(final UUID uuid) {
            this.uuid = uuid;
        }
        
        @Override
        public void updateDiskCacheKey(final MessageDigest messageDigest) {
            throw new UnsupportedOperationException("Not implemented");
        }
        
        @Override
        public boolean equals(final Object o) {
            return o instanceof FrameSignature && ((FrameSignature)o).uuid.equals(this.uuid);
        }
        
        @Override
        public int hashCode() {
            return this.uuid.hashCode();
        }
    }
}
