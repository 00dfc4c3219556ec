/*
 * Opens an HTTP connection and fails with IOException unless the response is 200 and a positive
 * content length is known. It then reads the body in fixed-size chunks into an in-memory stream
 * while counting bytes. Callers loop read() until isComplete or -1, then take the bytes from
 * getBuffer.
 */
package com.calledor.snaptour.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    /**
     * Stays -1 until the constructor resolves it.
     */
    long contentLength = -1;
    long downloaded = 0;
    byte buffer[];
    HttpURLConnection huc;
    ByteArrayOutputStream baos;
    InputStream is;
    FileOutputStream fos;

    /**
     * The header is checked only when getContentLength gives 0 or less. A non-numeric header makes
     * Integer.parseInt throw NumberFormatException, which is not an IOException.
     */
    public Downloader(String urlString, int iBuffersize) throws IOException {
        buffer = new byte[iBuffersize];
        URL url = new URL(urlString);
        huc = (HttpURLConnection) url.openConnection();
        int code = huc.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            String msg = "getResponseCode:" + code;
            throw new IOException(msg);
        }
        contentLength = huc.getContentLength();
        if (contentLength <= 0) {
            String strLength = huc.getHeaderField("Content-Length");
            contentLength = strLength == null ? -1 : Integer.parseInt(strLength);
        }
        if(contentLength <= 0) {
            throw new IOException("Content-Length has No --;;;");
        }
        // Pre-sized to the declared length, so a complete body fits without regrowth.
        baos = new ByteArrayOutputStream((int) contentLength);
        is = huc.getInputStream();
    }
    public boolean isComplete() {
        // Requires exact equality, so a body longer than declared never reports complete. The read
        // loop then ends on -1 instead.
        if(contentLength == downloaded) return true;
        return false;
    }
    public long getContentLength() {
        return contentLength;
    }
    public long getDownloaded(){ return downloaded; }
    public byte[] getBuffer() {
        if(baos==null) return null;
        // Returns a new array holding every byte read so far.
        return baos.toByteArray();
    }
    /**
     * Reads at most one buffer length. It returns the byte count, or -1 at end of stream or when
     * no stream is open.
     */
    public long read() throws IOException {
        if(is==null) return -1;
        long read = is.read(buffer);
        Log.d("Downloader", "readed:" + downloaded);
        if (read != -1) {
            downloaded += read;
            baos.write(buffer, 0, (int) read);
        }
        return read;
    }
}
