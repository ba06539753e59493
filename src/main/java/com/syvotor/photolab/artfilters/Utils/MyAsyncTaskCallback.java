/*
 * Single-method callback that receives downloaded data as a string once an asynchronous task
 * completes.
 */
package com.syvotor.photolab.artfilters.Utils;

// AsyncTask Callback interface
public interface MyAsyncTaskCallback {
    void onAsyncTaskComplete(String downloadedStaticData);
}
