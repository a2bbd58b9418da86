/*
 * Click handler that cancels the IntView's dialog; cancelling, unlike dismissing, also fires the
 * dialog's OnCancelListener if one is set.
 */
package com.cn.telrolia.adload;

import android.view.View;

import com.cn.valderel.service.IntView;

public final class CancelClickListener implements View.OnClickListener {

	private IntView intView;

	public CancelClickListener(IntView intView) {
		this.intView = intView;
	}

	@Override
	public void onClick(View v) {
		intView.dialog.cancel();
	}
}
