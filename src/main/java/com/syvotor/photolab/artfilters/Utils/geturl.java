/*
 * Sends form-encoded POST requests through one shared OkHttp client, with a 20-second connect
 * timeout and a 60-second read timeout. makeHttpRequestpost blocks and parses the reply as a JSON
 * object, so callers must run it off the main thread. getdata adds base_url in front of the method
 * name, posts on AsyncTask's background thread and hands the raw reply text to the callback on the
 * main thread.
 */
package com.syvotor.photolab.artfilters.Utils;

import android.content.Context;
import android.os.AsyncTask;

import com.syvotor.photolab.artfilters.R;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

// Form posts to the servers: makeHttpRequestpost off the UI thread, getdata from the UI thread
public class geturl {
    /**
     * One static client serves all instances, so they share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public JSONObject makeHttpRequestpost(String url, List<param> params) throws Exception {
        return new JSONObject(post(url, params));
    }

    public void getdata(Context context, final MyAsyncTaskCallback callback, final List<param> params, String method) {
        final String url = context.getString(R.string.base_url) + method;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    return post(url, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure reaches the callback as null, so callbacks must handle a null
                    // response.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String response) {
                callback.onAsyncTaskComplete(response);
            }
        }.execute();
    }

    private String post(String url, List<param> params) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (param p : params) {
            // Pairs are added in list order. Duplicate names are sent as repeated fields.
            body.add(p.name, p.value);
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // execute blocks until the whole body has been read. A non-2xx status does not throw; its
        // body is returned as text like any other reply.
        return client.newCall(request).execute().body().string();
    }
}
