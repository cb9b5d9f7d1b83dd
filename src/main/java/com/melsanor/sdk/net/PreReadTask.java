/*
 * Small AsyncTask-like base class. execute runs onPreExecute on the calling thread, then runs
 * doInBackground on a shared cached thread pool. It posts onPostExecute and every publishProgress
 * update to the main looper.
 */
package com.melsanor.sdk.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步任务：后台线程执行 doInBackground，结果与进度在主线程回调（可由任意线程启动）
 */
public abstract class PreReadTask<Params, Progress, Result> {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	/**
	 * The handler is bound to the main looper, so a task can be built on any thread and still
	 * deliver its callbacks on the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected final void publishProgress(final Progress... values) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}

	public final PreReadTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// If doInBackground throws, nothing is posted and onPostExecute does not run.
				final Result result = doInBackground(params);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
