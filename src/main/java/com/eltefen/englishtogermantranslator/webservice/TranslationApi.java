package com.eltefen.englishtogermantranslator.webservice;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The online translator's two translation services. Each call hands the raw response to its
 * callback, which reads the JSON itself.
 */
public interface TranslationApi {

    @GET("/get")
    void translateMyMemory(@Query("q") String text, @Query("langpair") String langpair,
            Callback<Response> callback);

    // Yandex v1.5 takes the key only as the "key" query parameter, so both (equal) keys go there.
    @GET("/translate")
    void translateTextToTrans(@Query("key") String key, @Query("key") String key2,
            @Query("text") String text, @Query("lang") String lang, Callback<Response> callback);
}
