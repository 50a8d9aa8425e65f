/*
 * File cache that keeps one file per key in an ACache folder under the app cache directory.
 * Strings are stored as raw UTF-8 bytes and read back by getAsString. Other values are
 * Java-serialized and read back by getAsObject, which returns null for missing or unreadable
 * files.
 */
package com.zalmelia.fms.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * 简单的文件缓存：应用缓存目录下的 ACache 文件夹，一个 key 一个文件，重启后仍在。
 */
public class ACache {
	private static ACache sInstance;
	private final File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
	}

	public static synchronized ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		// The shared instance is rebuilt only when a context gives a different cache directory;
		// otherwise every caller shares one instance.
		if (sInstance == null || !sInstance.mCacheDir.equals(dir)) {
			sInstance = new ACache(dir);
		}
		return sInstance;
	}

	public void put(String key, String value) {
		// Storing null deletes the key, so getAsString then returns null.
		if (value == null) {
			remove(key);
			return;
		}
		OutputStream out = null;
		try {
			out = openOut(key);
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * A String argument picks the String overload, so its bytes are raw; getAsObject on that key
	 * fails to deserialize them and returns null.
	 */
	public void put(String key, Serializable value) {
		if (value == null) {
			remove(key);
			return;
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(openOut(key));
			out.writeObject(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/** 没有该 key 时返回 null */
	public String getAsString(String key) {
		File file = new File(mCacheDir, key);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return new String(bytes.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/** 没有该 key（或内容读不出）时返回 null */
	public Object getAsObject(String key) {
		File file = new File(mCacheDir, key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public void remove(String key) {
		new File(mCacheDir, key).delete();
	}

	private OutputStream openOut(String key) throws IOException {
		// mkdirs creates the folder on the first write or after the cache directory is cleared.
		// FileOutputStream then replaces any earlier content of the key's file.
		mCacheDir.mkdirs();
		return new FileOutputStream(new File(mCacheDir, key));
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
