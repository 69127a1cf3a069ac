package com.a.a.a;

import android.os.Handler;
import android.os.Looper;

import com.a.a.o;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Volley's StringRequest (obfuscated). Run by the queue on a worker thread, it GETs the
 * url with HttpURLConnection and hands the body, read as UTF-8, to the listener on the main thread.
 * A failure calls nothing: the error listener has no method.
 */
public class l implements Runnable {
    String url;
    o.b_2<String> listener;

    public l(String url, o.b_2<String> listener, o.a_2 errorListener, byte b) {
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
                    listener.a(response);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
