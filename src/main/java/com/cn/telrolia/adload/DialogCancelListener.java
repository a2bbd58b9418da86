/*
 * When the IntView dialog is cancelled, passes the event on as onClose to the IntView's listener,
 * and does nothing if no listener is set.
 */
package com.cn.telrolia.adload;

import android.content.DialogInterface;

import com.cn.valderel.service.IntView;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

	private IntView intView;

	public DialogCancelListener(IntView intView) {
		this.intView = intView;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.intView.listener != null) {
			this.intView.listener.onClose();
		}
	}
}
