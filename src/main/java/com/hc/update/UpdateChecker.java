/*
 * Drives the update flow and holds the state its helper classes share through package-private
 * fields. startCheck runs UpdateCheckTask on a new thread, and that task calls hasNewVersion to
 * fetch the JSON config into info. UpdateHandler then prompts the user, PositiveClickListener
 * starts DownloadThread, and the handler opens the installer once the file is written. progress
 * and the volatile cancelled flag carry data between the download thread and the UI.
 */
package com.hc.update;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.os.Handler;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 软件自动升级工具类
 *
 */
public final class UpdateChecker {

	/** 需要动态改变的进度条控件 */
	ProgressBar progressBar;
	/** 上下文 */
	Context context;
	/** 检测进度对话框 */
	ProgressDialog progressDialog;
	/** 配置信息字典 */
	HashMap info;
	/** 下载对话框窗口 */
	Dialog dialog;
	/** 下载配置文件的URL地址 */
	private String updateUrl = 
		"http://203.0.113.10:8060/updates/app_update.json";
	/** 用于处理子程序结果的消息对象 */
	Handler handler = new UpdateHandler(this);
	/** 文件下载到本地的路径 */
	String downloadDir;
	/** 下载的进度 */
	int progress;
	/** 是否接受取消下载请求标志位 true:停止,不下载,false:下载*/
	volatile boolean cancelled = false;
	
	/**
	 * 此工具类的构造函数
	 * @param _context	当前的上下文
	 * @param url	配置文件的路径(URL)
	 */
	public UpdateChecker(Context _context,String url) {
		// The handler field attaches to the constructing thread's looper. The checker must
		// therefore be built on a looper thread, normally the main thread, for the dialogs to run
		// there.
		context = _context;
		info = new HashMap();
		updateUrl = url;
		// 设置文件保存路径
		String sdcard = Environment.getExternalStorageDirectory() + "/";
		// Example: a storage root of /sdcard gives /sdcard/download. Both the cleanup and the
		// download use this path.
		downloadDir = sdcard + "download";
	}

	/**
	 * 比较版本
	 * @param version1 服务器版本
	 * @param version2 本地版本
	 * @return 版本差
	 */
	private static int compareVersion(String version1, String version2) {
		// 得到每个原始值
		String[] ver1 = version1.split("\\.");
		// Example: "1.2.10" against "1.2.3" returns 7. "1.2" against "1.2.1" returns 0, because
		// only the shared leading parts are compared. A non-numeric part throws
		// NumberFormatException, which hasNewVersion catches.
		String[] ver2 = version2.split("\\.");
		int len1 = ver1.length;
		int len2 = ver2.length;
		int n = (len1 < len2) ? len1 : len2;
		int diff = 0;
		// 比较头n个数字
		for (int i = 0; i < n; i++) {
			int v1 = Integer.parseInt(ver1[i]);
			int v2 = Integer.parseInt(ver2[i]);
			if (v1 != v2) {
				diff = v1 - v2;
				break;
			}
		}
		return diff;
	}


	
	/**
	 * 根据参数Context获取获取程序的版本名(versionName)
	 * @param context	当前的上下文
	 * @return 版本名称<br/>获取失败返回默认版本号：1.0.0
	 */
	public static String getVersionName(Context context) {
		String versionName = "1.0.0";
		// 获取版本号
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	

	

	
	/**
	 * 是否有更新可用
	 * @return true:有新版本,false:当前已是最新版本
	 */
	final boolean hasNewVersion() {
		// 当前本地版本
		String curVersion = getVersionName(context);

		try {
			//通过URL对象获取信息
			URL url = new URL(this.updateUrl);
			URLConnection conn = url.openConnection();
			// A connect or read taking over eight seconds raises an IOException, and the check
			// then reports no update.
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			conn.connect();
			InputStream is = conn.getInputStream();
			//确保已经正常获取到信息
			if (is == null) {
				return false;
			}
			//建立一个缓冲区，用于接收
			ByteArrayOutputStream sBuffer = new ByteArrayOutputStream();
			//用于缓存的数组
			byte[] buf = new byte[2048];
			//接收到的字节数量
			int count;
			//最外层的循环和判断确保信息正常接收
			while ((count = is.read(buf)) != -1) {
				sBuffer.write(buf,0,count);
			}
			is.close();
			String jsonStr = sBuffer.toString("UTF-8");

			//直接生成JSON对象来解析
			JSONTokener jsonParser = new JSONTokener(jsonStr);
			Object obj = jsonParser.nextValue();
			// 检查回應是否為JSONObject型態
			if (!(obj instanceof JSONObject))
				return false;

			// JSON解析
			JSONObject jsonObj = (JSONObject) obj;
			// Cleared first so values from an earlier check never mix with this response.
			// optString stores "" for any missing key.
			info.clear();
			info.put("version", jsonObj.optString("version"));
			info.put("name", jsonObj.optString("name"));
			info.put("url", jsonObj.optString("url"));
			info.put("detail_url",jsonObj.optString("detail_url"));
			// 安装包文件必须直接位于下载目录中
			if (!isInDownloadDir((String) info.get("name")))
				return false;
			
			
			// 比較版本
			int ret = compareVersion((String) info.get("version"), curVersion);
			// Only a strictly higher server version counts as an update.
			if (ret > 0)
				return true;
			else
				return false;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Reached after any caught failure, so network, JSON and version-format errors all read as
		// "no update".
		return false;
	}



	/**
	 * 判断文件名是否对应下载目录中的文件
	 * @param name 文件名
	 * @return true:位于下载目录中,false:不在下载目录中
	 */
	private boolean isInDownloadDir(String name) {
		try {
			// Canonical paths resolve ".." before the parent check. Example: "app.apk" passes,
			// while "../app.apk" resolves to the storage root and fails. An empty name resolves to
			// base itself, whose parent is not base, so it also fails.
			File base = new File(downloadDir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return base.equals(target.getParentFile());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 检查更新
	 */
	public final void checkUpdate() {
		// Non-silent, so the waiting dialog appears; its presence later also allows the "already
		// latest" toast.
		startCheck(false);
	}

	/**
	 * 开始检测线程
	 * @param silent true:静默检测<br/>false:不静默,显示检测对话框
	 */
	public final void startCheck(boolean silent) {
		// 显示检测对话框
		if (!silent)
			progressDialog = ProgressDialog.show(context, "请稍后...",
					"正在检测，请稍后...", true, false);
		// 在新的线程中进行检测
		new Thread(new UpdateCheckTask(this)).start();
	}
}
