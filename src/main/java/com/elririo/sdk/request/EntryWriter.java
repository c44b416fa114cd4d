/*
 * Saves an HTTP response body to disk as it streams in and reports progress to a listener.
 * readBody does the work. It writes to a temporary file, renames it to the URL's file name and
 * writes the companion record. It then keeps the File in a field, which parseNetworkResponse,
 * running after it, returns. The body bytes handed back are empty because the data is already on
 * disk.
 */
package com.elririo.sdk.request;

import com.elririo.sdk.core.http.HttpEntity;
import com.elririo.sdk.core.http.NetworkResponse;
import com.elririo.sdk.core.http.Request;
import com.elririo.sdk.core.http.Response;
import com.elririo.sdk.util.FileUtils;
import com.elririo.sdk.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Streams a download into dir under the URL's file name, beside a ".info" file holding
 * "md5(url,filename),length," that DownloadManager.findFile looks the file up by.
 */
public class EntryWriter extends Request<File> {
    private final String dir;
    private final String filename;
    private final WriteListener listener;
    private File file;

    /**
     * filename enters only the hash in the record. The saved file is always named from the URL.
     */
    public EntryWriter(String url, String dir, String filename, WriteListener listener) {
        super(0, url, listener);
        this.dir = dir;
        this.filename = filename;
        this.listener = listener;
    }

    @Override
    protected byte[] readBody(HttpEntity entity) throws IOException {
        File folder = new File(dir);
        folder.mkdirs();
        String name = FileUtils.getFileName(getUrl());
        String ext = FileUtils.getFileExtension(name);
        String base = name.substring(0, name.length() - ext.length());
        // Bytes go to base.tmp first, so an interrupted download never sits under the final name.
        File temp = new File(folder, base + ".tmp");
        long total = entity.getContentLength();
        long offset = 0;
        InputStream in = entity.getContent();
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1 && !isCanceled()) {
                out.write(buffer, 0, n);
                offset += n;
                // With an unknown length no progress is reported. With total 20000 and full
                // 8192-byte reads, progress comes at 8192, 16384 and 20000.
                if (total > 0) {
                    listener.onProgress(offset, total);
                }
            }
        } finally {
            out.close();
        }
        file = new File(folder, name);
        if (isCanceled() || !temp.renameTo(file)) {
            temp.delete();
            throw new IOException("download not saved: " + getUrl());
        }
        FileUtils.writeStringToFile(new File(folder, base + ".info"),
                Md5Utils.md5(getUrl() + "," + filename) + "," + offset + ",");
        return new byte[0];
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        return Response.fromResult(file);
    }

    public interface WriteListener extends Response.Callback<File> {
        void onProgress(long offset, long total);
    }
}
