/*
 * Supplies a disk LRU cache factory whose directory is a folder inside the app's internal cache
 * directory. The two shorter constructors fill in the default folder name and size from
 * DiskCache.Factory. All three end in one anonymous CacheDirectoryGetter, which is handed to
 * DiskLruCacheFactory together with the size.
 */
package com.bumptech.glide.load.engine.cache;

import android.content.Context;

import java.io.File;

public final class InternalCacheDiskCacheFactory extends DiskLruCacheFactory {
    public InternalCacheDiskCacheFactory(final Context context) {
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
    }
    
    public InternalCacheDiskCacheFactory(final Context context, final int diskCacheSize) {
        this(context, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR, diskCacheSize);
    }
    
    public InternalCacheDiskCacheFactory(final Context context, final String diskCacheName, final int diskCacheSize) {
        // The getter body runs only when the superclass asks for the directory, so getCacheDir()
        // is read at that later moment, not at construction.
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
