/*
 * Extracts a zip archive into a directory. Callers use unzip directly, or run the task on a
 * background thread and get the result through a listener.
 */
package com.common.lib.util;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractTask extends AsyncTask<String, Void, Boolean> {

	public static boolean unzip(String zipFile, String targetDir) {
		try {
			File parent = new File(targetDir);
			if (!parent.exists()) {
				parent.mkdirs();
			}
			// The trailing separator makes a target of "/data/out" reject siblings such as
			// "/data/outer".
			String basePath = parent.getCanonicalPath() + File.separator;
			ZipFile file = new ZipFile(new File(zipFile));
			try {
			Enumeration<?> items = file.entries();
			while (items.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) items.nextElement();
				if (entry != null) {
					File dest = new File(parent, entry.getName());
					// skip entries that would land outside the target directory
					if (dest.getCanonicalPath().startsWith(basePath)) {
						if (entry.isDirectory()) {
							dest.mkdirs();
						} else {
							// An entry may come before its folder's entry, so missing parents are
							// created here.
							if (!dest.getParentFile().exists()) {
								dest.getParentFile().mkdirs();
							}
							InputStream is = file.getInputStream(entry);
							FileOutputStream os = new FileOutputStream(dest);
							try {
								IoUtils.copyStream(is, os);
							} finally {
								is.close();
								os.close();
							}
						}
					}
				}
			}
			} finally {
				file.close();
			}
			// True once every entry inside the target has been written. Any exception, such as a
			// missing archive, gives false.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private OnResultListener listener;

	public ZipExtractTask(OnResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// params[0] is the archive path and params[1] the target directory.
		return unzip(params[0], params[1]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Runs on the UI thread after doInBackground. A null listener simply drops the result.
		if (listener != null) {
			listener.onResult(result);
		}
	}

	public interface OnResultListener {
		void onResult(boolean result);
	}

}
