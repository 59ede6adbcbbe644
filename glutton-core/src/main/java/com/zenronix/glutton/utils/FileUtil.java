/*
 * Static local-file helpers that create a folder tree, copy a stream into a file and delete a
 * folder tree, each delegating to java.io.File or commons-io FileUtils.
 */
package com.zenronix.glutton.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;

/**
 * 本地文件夹、文件工具
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * 创建文件夹（含上级），已存在时不做处理
     */
    public static boolean createFolder(String folder) {
        File file = new File(folder);
        // Checking isDirectory first makes an existing folder return true; mkdirs alone returns
        // false when the folder is already there.
        return file.isDirectory() || file.mkdirs();
    }

    public static void copyInputStreamToFile(InputStream inputStream, File file) throws IOException {
        // commons-io creates missing parent folders, overwrites an existing file and closes the
        // input stream when done.
        FileUtils.copyInputStreamToFile(inputStream, file);
    }

    /**
     * 删除文件夹及其中所有内容，不存在时不做处理
     */
    public static void delFolders(String folder) throws IOException {
        FileUtils.deleteDirectory(new File(folder));
    }
}
