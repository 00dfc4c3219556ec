/*
 * Builds one shared Retrofit client on the server base address, and turns local file paths into
 * multipart parts for uploads. getInstance creates the singleton on first use. The private
 * constructor sets the OkHttp timeouts and adds an interceptor that puts the current language code
 * on every call, then builds the static Retrofit instance once. getCmdService relies on that
 * instance, so callers must go through getInstance.
 */
package com.calledor.snaptour.net.api;

import android.content.ContentResolver;
import android.webkit.MimeTypeMap;

import com.calledor.snaptour.net.ServerConstants;
import com.calledor.snaptour.utils.InterceptingRequestBody;
import com.calledor.snaptour.utils.LangTypeDefiner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import pyxis.uzuki.live.nyancat.NyanCat;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @description: retrofit2 client 호출
 */
public class RetrofitApi {

	private static RetrofitApi instance;
	/**
	 * Static, so it is built only once even if the constructor runs again; it stays null until the
	 * first getInstance call.
	 */
	private static Retrofit retrofit;

	public static RetrofitApi getInstance() {
		if (null == instance) {
			instance = new RetrofitApi();
		}
		return instance;
	}

	private RetrofitApi() {

		if (null == retrofit) {
			Gson gson = new GsonBuilder().create();

			OkHttpClient.Builder okhttpBuilder = new OkHttpClient().newBuilder();
			okhttpBuilder.readTimeout(30, TimeUnit.SECONDS);
			okhttpBuilder.connectTimeout(20, TimeUnit.SECONDS);

			okhttpBuilder.addInterceptor(chain -> {
				// url 받아오기
				Request request = chain.request();

				// 경로에 언어코드 추가하기
				HttpUrl httpUrl = request.url();
				// Read on each request, so a language change takes effect on the next call without
				// rebuilding the client.
				String langType = String.valueOf(LangTypeDefiner.find());
				HttpUrl newUrl = httpUrl.newBuilder().addQueryParameter("langType", langType).build();

				Request.Builder builder = request.newBuilder();

				RequestBody requestBody = request.body();
				// A request without a body only gets the query parameter. builder.post sets the
				// method to POST for any request that has a body, whatever its first method was.
				if (null != requestBody) {
					InterceptingRequestBody interceptingRequestBody = new InterceptingRequestBody(requestBody, "langType", langType);
					builder.post(interceptingRequestBody);
				}

				builder.url(newUrl);

				return chain.proceed(builder.build());

			});

			OkHttpClient okHttpClient = okhttpBuilder.build();

			retrofit = new Retrofit.Builder().baseUrl(ServerConstants.WAS).addConverterFactory(GsonConverterFactory.create(gson)).client(okHttpClient).build();

		}
	}

	public CmdService getCmdService() {
		// Returns a new proxy on each call; every proxy shares the single OkHttp client and its
		// interceptor.
		return retrofit.create(CmdService.class);
	}

	// 多文件的ok http3 上传写法
	public List<MultipartBody.Part> createPartList(List<String> fileStrList, ContentResolver resolver) {

		List<MultipartBody.Part> bodyPartList = new ArrayList<>();
		for (int i = 0; i < fileStrList.size(); i++) {
			String str = fileStrList.get(i);
			File file = new File(str);

			// create RequestBody instance from file
			String ext = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
			String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			// An extension that MimeTypeMap does not know, or a missing extension, falls back to
			// application/octet-stream.
			RequestBody requestFile = RequestBody.create(MediaType.parse(mime == null ? "application/octet-stream" : mime), file);

			// Parts are named by their position: ["/a/b.jpg", "/a/c.png"] yields FILE0 carrying
			// b.jpg and FILE1 carrying c.png.
			MultipartBody.Part body = MultipartBody.Part.createFormData("FILE" + i, file.getName(), requestFile);

			NyanCat.d("RetrofitApi", "requestBody:" + requestFile);
			NyanCat.d("RetrofitApi", "body:" + body);

			bodyPartList.add(body);
		}
		return bodyPartList;
	}

	// fileStr을 분석해서 MultipartBody.Part생성
	public List<MultipartBody.Part> createPartList(String fileStr, ContentResolver resolver) {

		List<String> localList = new ArrayList<>();
		localList.add(fileStr);
		// The single path is wrapped in a list, so its part is always named FILE0.
		return createPartList(localList, resolver);

	}
}
