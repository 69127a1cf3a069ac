package com.android.volley.toolbox;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Volley's StringRequest. Run by the queue on a worker thread, it GETs the
 * url with HttpURLConnection and hands the body, read as UTF-8, to the listener on the main thread.
 * A failure calls nothing: the error listener has no method.
 */
public class StringRequest implements Runnable {
    String url;
    Response.Listener<String> listener;

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try {
                // Throws for an error status, which ends the request as a failure
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                in.close();
            } finally {
                connection.disconnect();
            }
            final String response = body.toString("UTF-8");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(response);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
