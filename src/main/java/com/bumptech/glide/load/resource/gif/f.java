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
 * Schedules frame loads one at a time and hands each finished frame back on the handler's thread;
 * d means started, e means a load is in flight, h means cleared.
 */
class f {
    private a_2 g;
    private boolean h;
    private final GifDecoder b;
    private final b a;
    private final Handler c;
    private boolean e;
    private boolean d;
    private GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> f_3;
    
    f(final b frameCallback, final GifDecoder decoder, Handler handler, final GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> transformer) {
        d = false;
        e = false;
        // Without a supplied handler, frame messages run on the main thread through c.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), new c());
        }
        this.a = frameCallback;
        this.b = decoder;
        this.c = handler;
        this.f_3 = transformer;
    }
    
    public f(final Context context, final b frameCallback, final GifDecoder decoder, final int width, final int height) {
        this(frameCallback, decoder, null, a(context, decoder, width, height, Glide.get(context).getBitmapPool()));
    }
    
    private static GenericRequestBuilder<GifDecoder, GifDecoder, Bitmap, Bitmap> a(final Context context, final GifDecoder gifDecoder, final int targetFrameWidth, final int targetFrameHeight, final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        final GifFrameResourceDecoder frameTransformation = new GifFrameResourceDecoder(bitmapPool);
        final GifFrameModelLoader decoderSet = new GifFrameModelLoader();
        final Encoder<GifDecoder> options = com.bumptech.glide.load.resource.NullEncoder.get();
        return Glide.with(context).using(decoderSet, GifDecoder.class).load(gifDecoder).as(Bitmap.class).sourceEncoder(options).decoder(frameTransformation).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).override(targetFrameWidth, targetFrameHeight);
    }
    
    private void e() {
        // Never starts a second load while one is in flight, and none at all until a() has started
        // the loader.
        if (!this.d || this.e) {
            return;
        }
        this.e = true;
        // Uptime base, since the frame is posted with sendMessageAtTime; e.g. now 1000 and getNextDelay()
        // returning 100 give delivery at 1100.
        final long targetTime = SystemClock.uptimeMillis() + this.b.getNextDelay();
        this.b.advance();
        final a_2 next = new a_2(this.c, this.b.getCurrentFrameIndex(), targetTime);
        // Each d compares by a random UUID, so this request never equals an earlier one.
        this.f_3.signature(new d()).into(next);
    }
    
    /**
     * Marks the loader cleared so frames still loading are cleared on arrival instead of shown.
     */
    public void c() {
        this.b();
        if (this.g != null) {
            Glide.clear(this.g);
            this.g = null;
        }
        this.h = true;
    }
    
    public Bitmap d() {
        // Null before the first frame arrives and after c().
        return (this.g != null) ? this.g.b_() : null;
    }
    
    /**
     * Runs for message 1. The previous frame is queued for clearing only after the new one
     * replaces it, then the next load starts.
     */
    void a(final a_2 delayTarget) {
        if (this.h) {
            this.c.obtainMessage(2, delayTarget).sendToTarget();
            return;
        }
        final a_2 previous = this.g;
        this.g = delayTarget;
        this.a.b(delayTarget.b);
        if (previous != null) {
            this.c.obtainMessage(2, previous).sendToTarget();
        }
        this.e = false;
        this.e();
    }
    
    public void a(final com.bumptech.glide.load.Transformation<Bitmap> frameTransformation) {
        if (frameTransformation == null) {
            throw new NullPointerException("Transformation must not be null");
        }
        this.f_3 = this.f_3.transform(new com.bumptech.glide.load.Transformation[] { frameTransformation });
    }
    
    /**
     * Repeated calls while started do nothing; restarting after c() lets frames be shown again.
     */
    public void a() {
        if (this.d) {
            return;
        }
        this.d = true;
        this.h = false;
        this.e();
    }
    
    /**
     * An in-flight load still arrives and is shown, but no further load is queued.
     */
    public void b() {
        this.d = false;
    }
    
    static class a_2 extends com.bumptech.glide.request.target.SimpleTarget<Bitmap>
    {
        private final Handler a;
        private final int b;
        private Bitmap d;
        private final long c;
        
        public a_2(Handler handler, final int index, final long targetTime) {
            this.a = handler;
            this.b = index;
            this.c = targetTime;
        }
        
        public Bitmap b_() {
            return this.d;
        }
        
        @Override
        public void onResourceReady(final Bitmap bitmap, final com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
            this.d = bitmap;
            final Message obtain = this.a.obtainMessage(1, this);
            // A targetTime already past is delivered as soon as the queue reaches it.
            this.a.sendMessageAtTime(obtain, this.c);
        }
    }
    
    private class c implements Handler.Callback
    {
        // 1: a frame is ready to be shown, 2: a target is to be cleared
        @Override
        public boolean handleMessage(final Message message) {
            if (message.what == 1) {
                f.this.a((a_2)message.obj);
                return true;
            }
            if (message.what == 2) {
                Glide.clear((a_2)message.obj);
            }
            return false;
        }
    }
    
    public interface b
    {
        void b(final int frameIndex);
    }
    
    static class d implements com.bumptech.glide.load.Key
    {
        private final UUID a;
        
        public d() {
            this(UUID.randomUUID());
        }
        
        d(final UUID uuid) {
            this.a = uuid;
        }
        
        @Override
        public void updateDiskCacheKey(final MessageDigest messageDigest) {
            throw new UnsupportedOperationException("Not implemented");
        }
        
        @Override
        public boolean equals(final Object o) {
            return o instanceof d && ((d)o).a.equals(this.a);
        }
        
        @Override
        public int hashCode() {
            return this.a.hashCode();
        }
    }
}
