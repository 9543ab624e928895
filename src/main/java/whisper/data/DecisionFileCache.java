/*
 * Keeps an in-memory map from file name to full path for files in one fixed directory on external
 * storage. The constructor scans that directory once and prunes files older than seven days.
 * saveFile adds an entry whenever a.download reports success. getFilePath then looks names up in
 * that map.
 */
package whisper.data;

import android.support.v4.a.a;

import java.io.File;
import java.util.HashMap;

public final class DecisionFileCache
{
	/**
	 * Keys are bare file names, and values are the directory path joined with that name.
	 */
	private HashMap paths = new HashMap();
	
	public DecisionFileCache()
	{
		super();
		loadFiles();
	}
	
	private void loadFiles()
	{
		File f = new File("/sdcard/whisper/decision_files");
		if (!f.exists())
		{
			f.mkdirs();
		}
		else
		{
			File[] files = f.listFiles();
			// Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000, which still fits in
			// an int before it is widened to long.
			long DAY_7 = 7 * 24 * 3600 * 1000;
			long nowTs = System.currentTimeMillis();
			for (int i = 0; files != null && i < files.length; i++)
			{
				File file = files[i];
				if (file.isFile())
				{
					if (nowTs - file.lastModified() > DAY_7)
					{
						// A stale file that cannot be deleted falls through and is still
						// registered.
						if (file.delete())
						{
							continue;
						}
					}
					String fileName = file.getName();
					String dest = String.format("%s/%s", "/sdcard/whisper/decision_files", fileName);
					paths.put(fileName, dest);
				}
			}
		}
	}

	/**
	 * 获取批示文件
	 */
	public final String getFilePath(String fileName)
	{
		// Returns null for a name that was never loaded or saved.
		return (String)paths.get(fileName);
	}
	
	/**
	 * 保存批示文件
	 */
	public final boolean saveFile(String fileName, String url)
	{
		// The file name is used as it stands; the map changes only when the write
		// succeeds.
		boolean ret = a.download(url, "/sdcard/whisper/decision_files", fileName);
		if (ret)
		{
			String dest = String.format("%s/%s", "/sdcard/whisper/decision_files", fileName);
			paths.put(fileName, dest);
		}
		return ret;
	}
}
