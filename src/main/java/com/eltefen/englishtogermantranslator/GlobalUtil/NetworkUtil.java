/*
 * Network helpers for the online translator: a check for an active connection, and a reader that
 * drains a Retrofit response body into one UTF-8 string.
 */
package com.eltefen.englishtogermantranslator.GlobalUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import retrofit.client.Response;

/**
 * Network checks and response reading for the online translator.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which counts as not
        // connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The response body as a UTF-8 string. */
    public static String readResponse(Response response) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1. Decoding happens once all bytes are
        // in, so a multi-byte character split across chunks stays whole.
        try (InputStream in = response.getBody().in()) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Read errors surface as an unchecked RuntimeException, never as partial text.
            throw new RuntimeException(e);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
