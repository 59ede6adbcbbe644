/*
 * Fetches a URL with Hutool's HTTP client and returns the whole body as an in-memory stream.
 */
package com.zenronix.glutton.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import lombok.extern.slf4j.Slf4j;

/**
 * http/https 下载
 */
@Slf4j
public class SSLClient {

    private SSLClient() {
    }

    /**
     * 下载文件内容，失败时返回 null
     */
    public static InputStream httpDownload(String url) {
        // Waits up to 60000 ms; the body is copied into a byte array before try-with-resources
        // closes the response, so the returned stream outlives it.
        try (HttpResponse response = HttpRequest.get(url).timeout(60000).execute()) {
            if (!response.isOk()) {
                log.error("下载文件失败：{}，状态码：{}", url, response.getStatus());
                return null;
            }
            return new ByteArrayInputStream(response.bodyBytes());
        } catch (Exception e) {
            log.error("下载文件失败：{}，{}", url, e.getMessage());
            return null;
        }
    }
}
