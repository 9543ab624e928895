/*
 * Copies the bundled asset databases/cities.db over the app's cities.db database file, creating
 * the database folder first if it is missing. Any exception is only printed.
 */
package whisper.activity;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

final class CitiesDbCopier implements Runnable {
	private WhisperApp app;

	CitiesDbCopier(WhisperApp app) {
		this.app = app;
	}

	public final void run() {
		Context context = this.app;
		File dbFile = context.getDatabasePath("cities.db");
		File dbFolder = dbFile.getParentFile();
		if (!dbFolder.exists()) {
			dbFolder.mkdirs();
		}

		try {
			InputStream is = context.getAssets().open("databases/cities.db");
			OutputStream os = new FileOutputStream(dbFile);
			byte[] buffer = new byte[2048];
			int count = 0;
			// read returns -1 at end of stream. The loop copies in chunks of up to 2048 bytes and
			// stops on 0 or -1.
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}

			os.flush();
			os.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
