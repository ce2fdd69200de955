/*
 * Shows toast messages from any thread by starting a thread that posts the work to the main
 * looper. One shared Toast is created on the first call and reused afterwards with new text and
 * duration, so a new message replaces the one showing. A ReentrantLock and the idle flag surround
 * that update. A second task posted 2000 ms later unlocks the lock if idle is still false.
 */
package com.valberex.valberex.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ToastUtil {
	/**
	 * Bound to the main looper, so the toast code runs on the UI thread whichever thread calls
	 * showToast.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Created with the context of the first call and kept for every later call.
	 */
	private static Toast toast = null;
	private static Object lock = new Object();
	private static final Lock toastLock = new ReentrantLock();
	private static boolean idle = true;

	public static void showToast(Context context, String msg) {
		showToast(context, msg, Toast.LENGTH_SHORT);
	}
	
	public static void showToast(Context context, int msgId) {
		showToast(context, msgId, Toast.LENGTH_SHORT);
	}

	public static void showToast(final Context context, final String msg, final int duration) {
		// The new thread only posts the two tasks; all toast work happens on the main thread.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				mainHandler.post(new Runnable() {
					public void run() {

						toastLock.lock();
						idle = false;
						try {
							if (toast != null) {
								toast.setText(msg);
								toast.setDuration(duration);
							} else
								toast = Toast.makeText(context, msg, duration);
							toast.show();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							toastLock.unlock();
							idle = true;
						}
						
					}
				});
				mainHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(!idle)
							toastLock.unlock();
						
					}
				}, 2000);
			}
		});
		thread.start();
	}
	
	/**
	 * Same steps as the String version, with the text taken from a string resource id.
	 */
	public static void showToast(final Context context, final int msgId, final int duration) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				mainHandler.post(new Runnable() {
					public void run() {
						
						toastLock.lock();
						idle = false;
						try {
							if (toast != null) {
								toast.setText(msgId);
								toast.setDuration(duration);
							} else
								toast = Toast.makeText(context, msgId, duration);
							toast.show();
						} catch (Exception e) {
							e.printStackTrace();
						} finally{
							toastLock.unlock();
							idle = true;
						}

					}
				});
				
				mainHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(!idle)
							toastLock.unlock();
						
					}
				}, 2000);
			}
		});
		thread.start();

	}
}
