/*
 * Wraps an AsyncTask so a subclass only supplies the background load and the completion callback.
 * onStartLoading runs on the main thread, then loadInBackground runs on a worker thread, then
 * onEndLoading runs back on the main thread. The worker stores the result or exception in fields
 * that onPostExecute reads. An instance can run only once, since AsyncTask refuses a second
 * execute, and after cancel the framework skips onPostExecute, so onEndLoading is not called.
 */
package com.talrero.parafaithhlibrary.framework;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public abstract class DataLoadTask<T> {
    private final Task mTask;
    private T mResult;
    private Exception mError;

    public DataLoadTask() {
        mTask = new Task();
    }

    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From API 11 the thread pool executor is used so separate loads run in parallel
            // instead of queuing on the serial default.
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else{
            mTask.execute();
        }
    }

    public void cancel() {
        mTask.cancel(true);
    }

    public boolean isLoading() {
        return mTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    protected void onStartLoading() {
    }

    protected abstract T loadInBackground() throws Exception;

    protected abstract void onEndLoading(boolean success, boolean isDataLoaded, T data, Exception error);

    private final class Task extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            onStartLoading();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                mResult = loadInBackground();
            } catch (Exception e) {
                if(!isCancelled()) {
                    Log.e("DataLoader", "Error executing data load task.");
                }
                mError = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // isDataLoaded is false for null or an empty array, Collection or Map, and true for
            // any other value. For example, an empty ArrayList gives success true but isDataLoaded
            // false.
            boolean isDataLoaded;
            if (mResult == null) {
                isDataLoaded = false;
            } else if (mResult.getClass().isArray()) {
                isDataLoaded = Array.getLength(mResult) > 0;
            } else if (mResult instanceof Collection) {
                isDataLoaded = !((Collection) mResult).isEmpty();
            } else if (mResult instanceof Map) {
                isDataLoaded = !((Map) mResult).isEmpty();
            } else {
                isDataLoaded = true;
            }

            boolean success = mError == null;
            onEndLoading(success, isDataLoaded, mResult, mError);
        }
    }
}
