package com.ohaotian.plugin.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the vendor's file store (OSS, MinIO, FastDFS): files are kept under a local root
 * folder, and a stored file is named by its path relative to that root.
 */
public class FileClient {

    private final File root;

    public FileClient(String root) {
        this.root = new File(root).getAbsoluteFile();
    }

    public String uploadFileByInputStream(String dir, String fileName, InputStream in) {
        String path = dir.endsWith("/") ? dir + fileName : dir + "/" + fileName;
        File target = new File(root, path);
        try {
            Files.createDirectories(target.getParentFile().toPath());
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return path;
    }

    public InputStream downLoadToInputStream(String path) {
        try {
            return new FileInputStream(downloadToFile(path));
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }

    public File downloadToFile(String path) {
        File file = new File(root, path);
        if (!file.isFile()) {
            throw new UncheckedIOException(new FileNotFoundException("no stored file " + path));
        }
        return file;
    }
}
