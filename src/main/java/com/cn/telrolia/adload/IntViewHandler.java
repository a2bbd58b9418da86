/*
 * Handler subclass whose constructor ignores its IntView argument and whose handleMessage does
 * nothing, so plain messages are dropped while posted Runnables still run on its looper.
 */
package com.cn.telrolia.adload;

import android.os.Handler;
import android.os.Message;

import com.cn.valderel.service.IntView;

public final class IntViewHandler extends Handler {

	public IntViewHandler(IntView intView) {
	}

	@Override
	public void handleMessage(Message msg) {
	}
}
