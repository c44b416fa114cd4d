/*
 * Two-level bitmap cache with a size-bounded in-memory LruCache in front of a DiskLruCache under
 * the given directory. Reads try memory first, then decode the disk entry. Writes go to memory and
 * are also PNG-encoded to disk. Disk errors are swallowed, so callers only ever see null on a miss
 * or failure.
 */
package com.elririo.sdk.image.disk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapCache {

    private LruCache<String, Bitmap> memoryCache = null;
    private DiskLruCache diskCache = null;

    public BitmapCache(File path) {
        // 使用最大可用内存的 1/16 作为缓存的存储空间 单位字节
        int maxMemoryAvaliable = Long.valueOf(Runtime.getRuntime().maxMemory()).intValue();
        // maxMemory and sizeOf are both in bytes, so the limit is a sixteenth of the heap cap: a
        // 256 MB heap gives 16 MB of bitmaps.
        int cacheSize = maxMemoryAvaliable / 16;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

        try {
            // If opening fails, diskCache stays null and get serves from memory only.
            diskCache = DiskLruCache.open(path, 1, 1, 250 * 1024 * 1024);
        } catch (IOException e) {
        }
    }

    public Bitmap get(String key) {
        // 内存缓存
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        // 磁盘缓存
        if (diskCache == null) {
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = diskCache.get(key);
            if (snapshot == null) {
                return null;
            }
            InputStream inputStream = snapshot.getInputStream(0);
            FileDescriptor fd = null;
            // Decoding needs the file descriptor, which only a FileInputStream exposes; any other
            // stream falls through to the null return.
            if (inputStream instanceof FileInputStream) {
                FileInputStream fis = (FileInputStream) inputStream;
                fd = fis.getFD();
            }
            if (fd != null) {
                Bitmap result = BitmapFactory.decodeFileDescriptor(fd, null, null);
                return result;
            }
        } catch (IOException e) {
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
        return null;
    }

    public void put(String key, Bitmap bitmap) {
        // 内存缓存
        memoryCache.put(key, bitmap);
        // 磁盘缓存
        OutputStream outputStream = null;
        try {
            DiskLruCache.Editor editor = diskCache.edit(key);
            outputStream = editor.newOutputStream(0);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            // The entry is published only by this commit. If anything before it throws, the bitmap
            // is kept in memory only.
            editor.commit();
        } catch (Exception e) {
        } finally {
            StreamCloser.closeQuietly(outputStream);
        }
    }
}
