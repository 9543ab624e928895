/*
 * Runs on the checker's looper and turns the worker threads' messages into UI. Message 0 from
 * UpdateCheckTask closes the waiting dialog and shows either an update prompt or a toast. Message
 * 1 from DownloadThread moves the progress bar. Message 2 launches the package installer for the
 * downloaded file. All state is read through the shared UpdateChecker.
 */
package com.hc.update;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * 用于处理子线程结果的Handler子类 
 *
 */
final class UpdateHandler extends Handler {
	
	private UpdateChecker checker;
	
	/**
	 * @param updateChecker 所属的更新检查器
	 */
	UpdateHandler(UpdateChecker updateChecker) {
		checker=updateChecker;
	}

	/**
	 * @param msg 需要接受处理的消息
	 */
	@Override
    public final void handleMessage(Message msg) {
            switch(msg.what) {
            //检测版本更新的子线程发过来的消息:更新版本
            case 0: 
                    // A silent check never creates this dialog, so it may be null.
                    if(checker.progressDialog != null)
                            checker.progressDialog.dismiss();
                    //检测到可更新的版本
                    if(msg.arg1 == 1) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(checker.context);
                            alert.setTitle("软件更新");
                            
                            LinearLayout layout = new LinearLayout(checker.context);
                            layout.setPadding(20, 30, 20, 30);
                            layout.setOrientation(LinearLayout.VERTICAL);
                            
                            TextView content = new TextView(checker.context);
                            content.setText("检测到新版本，立即更新吗？");
                            layout.addView(content);
                            
                            String detailUrl = (String)checker.info.get("detail_url");
                            // When detail_url is missing, optString gives "", and the link row is
                            // left out.
                            if(detailUrl != null && detailUrl.length() > 0)
                            {
                            	TextView detailTextView = new TextView(checker.context);
                            	detailTextView.setGravity(Gravity.RIGHT);
                            	detailTextView.setText(Html.fromHtml(String.format("<a href='%s'>查看更新详情>></a>", detailUrl)));
                            	// Without LinkMovementMethod the HTML anchor would render but not
                            	// respond to taps.
                            	detailTextView.setMovementMethod(LinkMovementMethod.getInstance());
                            	layout.addView(detailTextView);
                            }
                            
                            alert.setView(layout);
                            // PositiveClickListener replaces this prompt with the download dialog
                            // and starts downloading.
                            alert.setPositiveButton("立即更新", new PositiveClickListener(checker));
                            // 设置稍后更新按钮
                            alert.setNegativeButton("稍后更新", new DismissClickListener());
                            alert.create().show();
                    } else {
                            //检测到当前是最新版本
                            if(checker.progressDialog != null)
			        Toast.makeText(checker.context, "已经是最新版本", Toast.LENGTH_LONG).show();
			}
		        break;
		    //下载子线程发过来的消息:更新版本下载的进度
		    case 1: 
		            // Values run from 0 to 100, as computed by DownloadThread.
		            checker.progressBar.setProgress(checker.progress);
		            break;
		    //下载子线程发过来的消息:版本下载成功
		    case 2:
                            // Rebuilds the same path DownloadThread wrote to, from downloadDir and
                            // the name in info.
                            File file = new File(checker.downloadDir, (String)checker.info.get("name"));
                            if(file.exists()) {
                                    // 跳转程序安装
                                    Intent intent = new Intent(); 
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri data = Uri.parse("file://" + file.toString());
                                    intent.setDataAndType(data, "application/vnd.android.package-archive");
                                    checker.context.startActivity(intent);
                            }
		            break;
            }
    }
}
