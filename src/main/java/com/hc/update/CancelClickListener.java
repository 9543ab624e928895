/*
 * Cancel-button listener for the download dialog that closes the dialog and asks the download
 * thread to stop.
 */
package com.hc.update;

import android.content.DialogInterface;

/**
 * 下载对话框的取消事件监听器类
 *
 */
final class CancelClickListener implements android.content.DialogInterface.OnClickListener{
	
	private UpdateChecker checker;
	
	CancelClickListener(UpdateChecker updateChecker)
	{
		checker=updateChecker;
	}
	/**设置取消状态*/
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
            // DownloadThread tests this volatile flag after each chunk it writes. The loop then
            // ends without sending the completion message.
            checker.cancelled = true;
    }
}
