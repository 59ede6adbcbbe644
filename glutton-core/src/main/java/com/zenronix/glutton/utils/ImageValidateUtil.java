/*
 * Static checks for uploaded images: file size against a 5 MiB cap, extension against jpg, jpeg
 * and png, and file name against a number-underscore-sequence pattern.
 */
package com.zenronix.glutton.utils;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageValidateUtil {

	/**
	 * Matches any run of digits (possibly none), an underscore, a sequence digit 1 to 5, one more
	 * character, then jpg, png or jpeg in any case; "202101060010_1.png" passes and
	 * "202101060010_6.png" fails.
	 */
	private static Pattern pattern = Pattern.compile("^[\\d]*_[12345].((jpg)|(png)|(jpeg))$", Pattern.CASE_INSENSITIVE);
	/**
	 * 5242880 = 5 × 1024 × 1024 bytes; validateSize accepts files up to and including this size.
	 */
	private static final long MAX_SIZE = 5242880;
	private static final String[] ALLOWED_EXTENSIONS = {".jpg", ".jpeg", ".png"};

	public static boolean validateSize(String file) {
		long fileSize = FileUtil.size(FileUtil.file(file));
		return fileSize <= MAX_SIZE;
	}

	public static boolean validateExtension(String fileName) {
		// The suffix match ignores case, so "A.PNG" passes; each allowed suffix includes its dot,
		// so "xpng" fails.
		return StrUtil.endWithAnyIgnoreCase(fileName, ALLOWED_EXTENSIONS);
	}

	/* 上传图片名称要求：订单号_序号.png 如：202101060010_1.png */
	public static boolean validateName(String fileName) {
		Matcher matcher = pattern.matcher(fileName);
		if (matcher.matches()) {
			return true;
		}
		return false;
	}

}
