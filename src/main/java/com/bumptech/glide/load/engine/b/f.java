package com.bumptech.glide.load.engine.b;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public final class f extends DiskLruCacheFactory {
    public f(final Context context) {
        // Default size is 262144000 bytes, that is 250 × 1024 × 1024.
        this(context, "image_manager_disk_cache", 262144000);
    }
    
    public f(final Context context, final int diskCacheSize) {
        this(context, "image_manager_disk_cache", diskCacheSize);
    }
    
    public f(final Context context, final String diskCacheName, final int diskCacheSize) {
        super(new DiskLruCacheFactory.CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                final File cacheDirectory = context.getCacheDir();
                // No cache directory means the factory yields null.
                if (cacheDirectory == null) {
                    return null;
                }
                // A null name puts cache files straight into the cache directory.
                if (diskCacheName != null) {
                    return new File(cacheDirectory, diskCacheName);
                }
                return cacheDirectory;
            }
        }, diskCacheSize);
    }
}
