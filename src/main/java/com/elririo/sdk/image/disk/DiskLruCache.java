/*
 * Adapts Glide's DiskLruCache, which hands out one file per entry index, to a stream API. get
 * wraps a Value in a Snapshot that opens a FileInputStream on the index's file. edit wraps an
 * Editor whose streams write straight to the entry's files until commit publishes them. The
 * adapter keeps no state of its own beyond the wrapped cache.
 */
package com.elririo.sdk.image.disk;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The stream-based disk cache BitmapCache uses, on Glide's file-based DiskLruCache.
 */
public class DiskLruCache {
    private final com.bumptech.glide.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    /**
     * valueCount sets how many files, indexed from 0, each entry holds. Every index passed later
     * must stay below it.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /**
     * null when there is no entry for key.
     */
    public Snapshot get(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Value value = cache.get(key);
        return value == null ? null : new Snapshot(value);
    }

    /**
     * null while another edit of key is open.
     */
    public Editor edit(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    public static class Snapshot implements Closeable {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Value value;
        /**
         * Only the stream from the latest getInputStream call is kept, so close releases just that
         * one. Streams opened before it are the caller's to close.
         */
        private InputStream in;

        Snapshot(com.bumptech.glide.disklrucache.DiskLruCache.Value value) {
            this.value = value;
        }

        public InputStream getInputStream(int index) throws IOException {
            in = new FileInputStream(value.getFile(index));
            return in;
        }

        @Override
        public void close() {
            StreamCloser.closeQuietly(in);
        }
    }

    public static class Editor {
        private final com.bumptech.glide.disklrucache.DiskLruCache.Editor editor;

        Editor(com.bumptech.glide.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        /**
         * Each call opens a fresh stream that truncates the index's file. The caller closes it
         * before commit so the written bytes are complete.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(editor.getFile(index));
        }

        public void commit() throws IOException {
            editor.commit();
        }
    }
}
