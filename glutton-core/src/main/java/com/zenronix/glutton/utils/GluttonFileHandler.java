/*
 * Uploads attachments, templates and pictures through the injected FileClient, and downloads files
 * back through it. Each upload first copies the caller's stream into memory and builds a storage
 * directory from a fixed prefix plus the business module. Attachment and template uploads return
 * the client's path only when plugin.file.type is FASTDFS, and otherwise rebuild a relative path.
 * Picture uploads return the access URL joined to the client's path, relying on init having added
 * a trailing slash to that URL.
 */
package com.zenronix.glutton.utils;

import cn.hutool.core.io.IoUtil;

import com.ohaotian.plugin.file.FileClient;
import com.zenronix.glutton.constants.GluttonExceptionConstant;
import com.zenronix.glutton.exception.GluttonBusinessException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @description 文件处理类
 */
@Component
public class GluttonFileHandler {

    private static final Logger log = LoggerFactory.getLogger(GluttonFileHandler.class);
    private static final String ATTACHMENT_PATH = "glutton/attachment/";
    private static final String PICTURE_PATH = "glutton/picture/";
    private static final String COMMA = ",";
    private static final String FASTDFS = "FASTDFS";


    @Value("${file.access.url:/}")
    private String fileAccessUrl;

    @Value("${file.access.replace.url:}")
    private String fileAccessReplaceUrl;

    @Value("${plugin.file.type:OSS}")
    private String pluginFileType;

    private FileClient fileClient;

    public GluttonFileHandler(FileClient fileClient) {
        this.fileClient = fileClient;
    }

    @PostConstruct
    public void init() {
        // With the default "/" nothing changes, while a configured "/files" becomes "/files/", so
        // uploadPicture can append the client path directly.
        fileAccessUrl = fileAccessUrl.endsWith("/") ? fileAccessUrl : fileAccessUrl + "/";
    }

    /**
     * @param inputStream 文件流
     * @param appModule   业务标识
     * @param fileName    文件名称
     * @return String 文件路径
     * @description 文件上传服务
     */

    public String uploadFile(InputStream inputStream, String appModule, String fileName) {
        // The Snowflake ID from Sequence gives each upload its own directory, so two uploads of
        // the same file name under one module get different paths.
        Long runNum = Sequence.nextId();
        String path = ATTACHMENT_PATH + appModule + "/" + runNum;
        // The whole stream is buffered in memory before upload, and a read failure surfaces as
        // GluttonBusinessException from copyInputStream.
        inputStream = copyInputStream(inputStream);
        path = fileClient.uploadFileByInputStream(path, fileName, inputStream);
        // Strips every occurrence of the configured replace text from the client's path; only the
        // FASTDFS branch returns this stripped value.
        path = path.replace(fileAccessReplaceUrl, "");
        log.info("文件上传成功，文件路径：{}", path);
        if(FASTDFS.equals(pluginFileType)){
            return path;
        }
        // For other storage types the path is rebuilt instead of taken from the client, e.g.
        // module "order", ID 123 and file "a.pdf" give "glutton/attachment/order/123/a.pdf".
        return ATTACHMENT_PATH + appModule + "/" + runNum +"/" + fileName;
    }

    /**
     * @param inputStream 文件流
     * @param appModule   业务标识
     * @param fileName    文件名称
     * @return String 文件路径
     * @description 文件上传模板
     */

    public String uploadTemplate(InputStream inputStream, String appModule, String fileName) {
        // Unlike uploadFile there is no sequence directory, so the same module and file name
        // always rebuild to the same path, e.g. "glutton/attachment/tpl/x.xlsx".
        String path = ATTACHMENT_PATH + appModule;
        inputStream = copyInputStream(inputStream);
        path = fileClient.uploadFileByInputStream(path, fileName, inputStream);
        path = path.replace(fileAccessReplaceUrl, "");
        log.info("文件上传成功，文件路径：{}", path);
        if(FASTDFS.equals(pluginFileType)){
            return path;
        }
        return ATTACHMENT_PATH + appModule + "/" + fileName;
    }

    /**
     * @param inputStream 文件流
     * @param appModule   业务标识
     * @param fileName    文件名称
     * @return String 文件路径
     * @description 图片上传服务
     */

    public String uploadPicture(InputStream inputStream, String appModule, String fileName) {
        inputStream = copyInputStream(inputStream);
        String path = PICTURE_PATH + appModule;
        path = fileClient.uploadFileByInputStream(path, fileName, inputStream);
        log.info("文件上传成功，文件路径：{}", path);
        // The client's path is not stripped here and is prefixed with the access URL, so with the
        // default setting the result is "/" followed by the client's path.
        return fileAccessUrl + path;
    }

    /**
     * @param filePath
     * @return InputStream
     * @description 文件下载服务
     */

    public InputStream downloadToIs(String filePath) {
        // Delegates straight to the client with no rewriting of filePath.
        return fileClient.downLoadToInputStream(filePath);
    }

    /**
     * @param filePath
     * @return File
     * @description 文件下载服务
     */

    public File downloadToFile(String filePath) {
        return fileClient.downloadToFile(filePath);
    }

    /**
     * Reads the whole stream into a byte array and returns a new in-memory stream over it, so the
     * client gets content that is already fully read. Any exception is printed and rethrown as
     * GluttonBusinessException with TASK_PROCESSING_EXCEPTION.
     */
    private InputStream copyInputStream(InputStream is) {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            IoUtil.copy(is, byteArrayOutputStream);
            return IoUtil.toStream(byteArrayOutputStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            throw new GluttonBusinessException(GluttonExceptionConstant.TASK_PROCESSING_EXCEPTION, "上传文件异常");
        }
    }


}
