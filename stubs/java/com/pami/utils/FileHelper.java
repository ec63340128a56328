// Part of the replacement for the missing com.pami base library: text cache files and serialized entities in the private files dir.
package com.pami.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileHelper {
	// Null when the file is missing or unreadable.
	public static String getStringFromFile(String dirPath, String fileName) {
		try {
			File f = new File(dirPath, fileName);
			return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
		} catch (Exception e) {
			MLog.e("pami", "read " + fileName + ": " + e);
			return null;
		}
	}

	public static boolean saveStringToFile(String dirPath, String fileName, String content) {
		try {
			File dir = new File(dirPath);
			dir.mkdirs();
			Files.write(new File(dir, fileName).toPath(), String.valueOf(content).getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (Exception e) {
			MLog.e("pami", "write " + fileName + ": " + e);
			return false;
		}
	}

	// Null when absent, unreadable or of an incompatible class.
	public static Object getEntity(Context c, String fileName) throws Exception {
		File f = new File(c.getFilesDir(), fileName);
		if (!f.isFile()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return in.readObject();
		} catch (Exception e) {
			MLog.e("pami", "read entity " + fileName + ": " + e);
			return null;
		}
	}

	public static void saveEntity(Context c, Object entity, String fileName) throws Exception {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(c.getFilesDir(), fileName)))) {
			out.writeObject(entity);
		}
	}
}
