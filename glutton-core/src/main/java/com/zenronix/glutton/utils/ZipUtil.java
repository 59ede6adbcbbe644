/*
 * Reads the first entry name of a zip archive, then extracts the whole archive with Hutool.
 */
package com.zenronix.glutton.utils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import cn.hutool.core.util.CharsetUtil;

/**
 * 压缩包工具
 */
public class ZipUtil {

    private ZipUtil() {
    }

    /**
     * 解压到 destDir，返回压缩包中第一个条目的名称（如 "tpl/img/a.jpg"）；文件名按 GBK 读取，标记为 UTF-8 的按 UTF-8
     */
    public static String unZipFiles(File zip, String destDir) throws IOException {
        // Stays null for an archive with no entries.
        String first = null;
        // This pass only reads the first entry's name and closes the file before Hutool opens it a
        // second time to extract it.
        try (ZipFile zipFile = new ZipFile(zip, CharsetUtil.CHARSET_GBK)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            if (entries.hasMoreElements()) {
                first = entries.nextElement().getName();
            }
        }
        // Both passes decode names as GBK, so the returned name is the path the entry gets under
        // destDir.
        cn.hutool.core.util.ZipUtil.unzip(zip, new File(destDir), CharsetUtil.CHARSET_GBK);
        return first;
    }
}
