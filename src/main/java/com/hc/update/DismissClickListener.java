/*
 * Button listener for postponing the update: it only dismisses the dialog and leaves all
 * UpdateChecker state alone.
 */
package com.hc.update;

import android.content.DialogInterface;

/**
 * "稍后更新"事件监听器类
 * 只需要销毁本窗口
 */
final class DismissClickListener implements
		android.content.DialogInterface.OnClickListener {


	DismissClickListener() {
	}

	/**
	 * 销毁本窗口
	 */
	@Override
    public final void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
    }
}
