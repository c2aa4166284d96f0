/*
 * Small file helpers: take the name part of a path, decode Base64 text and write the bytes to a
 * path, and map a file extension to a numeric type code. saveBase64ToFile hands its decoded bytes
 * to writeBytesToFile, which reports success as a boolean and does not throw.
 */
package com.valdaro.shop.app.moduleChat.chat;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("NewApi")
public class FileUtils {

	public static String getFileName(String path) {
		// Everything after the last '/', or the whole string when there is none, since lastIndexOf
		// gives -1 and adding 1 makes 0; null gives an empty string.
		return path != null ? path.substring(path.lastIndexOf("/") + 1) : "";
	}

	public static boolean saveBase64ToFile(String base64, String path) {
		boolean res = false;
		if (base64 != null) {
			// Base64.decode throws IllegalArgumentException on bad input and nothing here catches
			// it; null input returns false without writing.
			byte[] body = Base64.decode(base64, Base64.DEFAULT);
			res = writeBytesToFile(body, path);
		}
		return res;
	}

	public static boolean writeBytesToFile(byte[] bytes, String filePath) {
		boolean res = false;
		BufferedOutputStream bosOut = null;
		try {
			File file = new File(filePath);
			// Parent directories come from the text up to the last '/' and are created only when
			// the file itself is missing; an existing file is overwritten.
			if (!file.exists()) {
				File dirFile = new File(filePath.substring(0,filePath.lastIndexOf("/")+1));
				dirFile.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(file);
			bosOut = new BufferedOutputStream(fos);
			bosOut.write(bytes);
			bosOut.flush();
			// Any exception before this line is printed and leaves the result false.
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bosOut != null) {
				try {
					// Closing the buffered stream also closes the wrapped FileOutputStream.
					bosOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	/**
	 * 0-图片 1-音频 2-apk 5-doc 6-pdf 8-txt，-1 无法识别的类型
	 */
	public static int getFileType(String pathOrName) {
		int type = -1;
		if (pathOrName == null)
			return type;
		String lowercaseType = "";

		// A bare name is used as given; with no '.', lastIndexOf gives -1 and the whole name
		// becomes the extension, while "photo.JPG" gives "jpg".
		if (!pathOrName.contains("/")) {
			lowercaseType = pathOrName.substring(
					pathOrName.lastIndexOf(".") + 1, pathOrName.length())
					.toLowerCase();
		} else {
			// Paths containing '/' must exist on disk, otherwise -1 is returned before the
			// extension is read.
			File file = new File(pathOrName);
			if (!file.exists())
				return type;
			// 获取文件的后缀名
			lowercaseType = file.getName()
					.substring(file.getName().lastIndexOf(".") + 1,
							file.getName().length()).toLowerCase();
		}

		lowercaseType = lowercaseType.trim().toLowerCase();
		// 根据文件后缀名进行分类
		if (lowercaseType.equals("") || lowercaseType.equals("")
				|| lowercaseType.equals("mid") || lowercaseType.equals("")
				|| lowercaseType.equals("ogg") || lowercaseType.equals("wav")
				|| lowercaseType.equals("")) {
			type = 1;
		} else if (lowercaseType.equals("") || lowercaseType.equals("")) {
			type = 9;
		} else if (lowercaseType.equals("jpg") || lowercaseType.equals("gif")
				|| lowercaseType.equals("png") || lowercaseType.equals("jpeg")
				|| lowercaseType.equals("bmp")) {
			type = 0;
		} else if (lowercaseType.equals("apk")) {
			type = 2;
		} else if (lowercaseType.equals("")) {
			type = 3;
		} else if (lowercaseType.equals("")) {
			type = 4;
		} else if (lowercaseType.equals("doc")) {
			type = 5;
		} else if (lowercaseType.equals("pdf")) {
			type = 6;
		} else if (lowercaseType.equals("")) {
			type = 7;
		} else if (lowercaseType.equals("txt")) {
			type = 8;
		}
		// Unmatched extensions keep -1; an existing "music/a.wav" gives 1 and "report.pdf" gives
		// 6.
		return type;
	}
}
