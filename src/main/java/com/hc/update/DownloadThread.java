/*
 * Streams the APK named in the update info into the download directory on a background thread.
 * Each chunk updates checker.progress and sends message 1, and the end of the stream sends message
 * 2 so the handler can launch the installer. The loop stops early once checker.cancelled is set.
 * After the loop, or after a caught failure that is only printed, the download dialog is
 * dismissed. Nothing is fetched when external storage is not mounted.
 */
package com.hc.update;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载apk文件的子线程类 
 *
 */
final class DownloadThread extends Thread {

	/**对外部包装类对象的引用*/
	private UpdateChecker checker;
	
	DownloadThread(UpdateChecker softUpdateChecker)
	{
		checker=softUpdateChecker;
	}
    @Override
    public final void run() {
            try {
                    // 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// The url and name come from the info map that hasNewVersion fills, so this
					// thread relies on a completed check.
					URL url = new URL((String) checker.info.get("url"));
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					File file = new File(checker.downloadDir);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(checker.downloadDir, (String) checker.info.get("name"));
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[5 * 1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// 读到末尾(-1)时不计入
						if (numread > 0)
							count += numread;
						// 计算进度条位置
						checker.progress = (int) (((float) count / length) * 100);
						// 更新进度
						checker.handler.sendEmptyMessage(1);
						// A read of -1 ends the loop before anything is written. A cancelled
						// download leaves through the while test instead and never sends message
						// 2.
						if (numread <= 0) {
							// 下载完成通知安装
							checker.handler.sendEmptyMessage(2);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!checker.cancelled);// 点击取消就停止下载.

					fos.close();
					is.close();
				}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 取消下载对话框显示
		checker.dialog.dismiss();
    }
}
