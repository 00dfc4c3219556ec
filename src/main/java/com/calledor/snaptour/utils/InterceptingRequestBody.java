/*
 * Wraps an OkHttp RequestBody and appends extra form-style parameters after its content. writeTo
 * first copies the wrapped body, then writes "&key=value" for each map entry in UTF-8.
 * contentLength adds the UTF-8 byte length of those same strings to the wrapped length, so the
 * declared size matches the bytes written. The content type passes through unchanged.
 */
package com.calledor.snaptour.utils;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class InterceptingRequestBody extends RequestBody {

    private Map<String, String> mMap = new HashMap<>();
    private RequestBody mRequestBody;

    public InterceptingRequestBody(RequestBody requestBody, String key, String value){
        this.mRequestBody = requestBody;
        this.mMap.put(key, value);
    }

    public InterceptingRequestBody(RequestBody requestBody, Map<String, String> map) {
        this.mRequestBody = requestBody;
        // Keeps the caller's map itself, so entries changed before the body is written change both
        // the bytes and the reported length.
        this.mMap = map;
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength() + getParamsLength();
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        mRequestBody.writeTo(sink);

        for (String paramString : getParamsList()) {
            sink.writeString(paramString, Charset.forName("UTF-8"));
        }
    }

    private List<String> getParamsList(){
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : mMap.entrySet()) {
            // Keys and values are joined as given; key "a" with value "b" becomes "&a=b", counted
            // as 4 bytes.
            list.add("&" + entry.getKey() + "=" + entry.getValue());
        }
        return list;
    }

    private int getParamsLength(){
        return Stream.of(getParamsList()).mapToInt(s -> s.getBytes(Charset.forName("UTF-8")).length).sum();
    }
}
