/*
 * Builds an OkHttp client with 15-second connect, read and write limits and one interceptor that
 * adds the credential header. Each call returns a new client.
 */
package com.braroro.aicoolgo.retrofit.helper;

import com.braroro.aicoolgo.BaseApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one HTTP client: sends the signed-in user's credential (BaseApplication.cookies, Base64 of
 * "id:token") in the Authentication header of every request.
 */
public class OkHttpHelper {
    private static final int TIMEOUT_SECONDS = 15;

    public static OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The credential is read on every request, so a sign-in or sign-out
                        // applies to clients already built.
                        String cookies = BaseApplication.getInstance().getCookies();
                        // With no credential the request goes out unchanged.
                        if (cookies != null && !cookies.isEmpty()) {
                            // header replaces any Authentication value the request already carried
                            // rather than adding a second one.
                            request = request.newBuilder().header("Authentication", cookies).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }
}
