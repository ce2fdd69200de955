/*
 * Keeps one lazily created instance, made under the class lock. Its showConfirmDialog builds an
 * AlertDialog with a positive and a negative button and shows it straight away.
 */
package com.valberex.valberex.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogManager {
	private static DialogManager instance = null;
	// 提示框
	private Dialog dialog = null;
	// 提示条
	private Toast toast = null;

	/*
	 * 构造方法私有，不允许用new创建类
	 */
	private DialogManager() {
	}

	/*
	 * 保证只有一个实例,多线程安全
	 */
	public static synchronized DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/**
	 * 确认框界面
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题文字
	 * @param message
	 *            信息文字
	 * @param okMessage
	 *            第一个按钮text文字
	 * @param cancelMessage
	 *            第二个按钮text文字
	 * @param okListener
	 *            第一个按钮事件
	 * @param cancelListener
	 *            第二个按钮事件
	 */
	public void showConfirmDialog(Context context, String title,
			String message, String okMessage, String cancelMessage,
			final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener) {
		// A null context shows nothing and raises no error.
		if (context != null) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			// Back presses and outside touches do not close it, so the user has to press one of
			// the two buttons.
			builder.setCancelable(false);

			// Title and message are set only when they are non-null, so either can be left out.
			if (title != null) {
				builder.setTitle(title);
			}

			if (message != null) {
				builder.setMessage(message);
			}

			// Each listener is passed straight to its button; the dialog is not kept in the
			// instance.
			builder.setPositiveButton(okMessage, okListener);

			builder.setNegativeButton(cancelMessage, cancelListener);

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}
}
