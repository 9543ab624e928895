/*
 * Handles the "update now" button. It swaps the prompt for a download dialog that holds a progress
 * bar and a cancel button, then starts DownloadThread. The bar and the dialog are stored on the
 * checker, where UpdateHandler and DownloadThread reach them.
 */
package com.hc.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import whisper.activity.R;

/**
 * "立即更新"事件监听器类 
 *
 */
final class PositiveClickListener implements
		android.content.DialogInterface.OnClickListener {

	/**对外部包装类对象的引用*/
	private UpdateChecker checker;
	
	PositiveClickListener(UpdateChecker softUpdateChecker)
	{
		checker=softUpdateChecker;
	}
	
        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                
                // 下载进度对话框
                AlertDialog.Builder build = new AlertDialog.Builder(checker.context);
                build.setTitle("正在下载安装包");
                final LayoutInflater inflater = LayoutInflater.from(checker.context);
                View v = inflater.inflate(R.layout.softupdate_progress, null);
                // UpdateHandler moves this bar on every message 1.
                checker.progressBar = (ProgressBar)v.findViewById(R.id.update_progress);
                build.setView(v);
                build.setNegativeButton("取消",new CancelClickListener(checker));
                // Stored so DownloadThread can dismiss it when downloading ends.
                checker.dialog = build.create();
                checker.dialog.show();
                // 在子线程中下载apk安装包
                checker.cancelled = false;
                new DownloadThread(checker).start();
        }
}
