/*
 * Background check job that deletes leftover APK files from the download directory. It then asks
 * the checker whether a newer version exists and posts the answer as message 0, with arg1 set to 1
 * for yes and 0 for no.
 */
package com.hc.update;

import android.os.Message;

import java.io.File;

/**
 * 检测更新的子线程类
 * 
 */
final class UpdateCheckTask implements Runnable {
    /**对外部包装类对象的引用*/
    private UpdateChecker checker;
    
    /**构造函数*/
    UpdateCheckTask(UpdateChecker updateChecker) {
    	checker=updateChecker;
    }

    /**线程入口*/
    @Override
    public final void run() {
		File file = new File(checker.downloadDir);
		if (file.exists()) {
			File[] subFiles = file.listFiles();
			// 自动删除多余File
			if (subFiles != null) {
				for (File subFile : subFiles) {
					if (subFile.isFile()) {
						String fileName = subFile.getName();
						// Only plain files with this prefix and the .apk suffix are removed;
						// subdirectories and other files stay.
						if (fileName.startsWith("whisper_1.")
								&& fileName.endsWith(".apk"))
							subFile.delete();
					}
				}
			}
		}
		// 检测软件更新
		boolean hasNewVersion = checker.hasNewVersion();
		Message msg = new Message();
		// 通知handler程序版本是否需要更新,what标记让Handler区分消息
		msg.what = 0;
		// 设置参数,用于通知用户是否可以更新
		msg.arg1 = hasNewVersion ? 1 : 0;
		checker.handler.sendMessage(msg);
    }
}
