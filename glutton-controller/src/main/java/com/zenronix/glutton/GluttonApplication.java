/*
 * Boots the Spring application and registers three plugin beans: a FileClient rooted at the
 * plugin.file.root property, a CacheClient and a PageInterceptor.
 */
package com.zenronix.glutton;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

import com.ohaotian.plugin.cache.CacheClient;
import com.ohaotian.plugin.db.PageInterceptor;
import com.ohaotian.plugin.file.FileClient;

/**
 * 启动类：文件存储、缓存与分页插件由 stubs 模块的替代实现提供
 */
@SpringBootApplication
public class GluttonApplication {

    public static void main(String[] args) {
        SpringApplication.run(GluttonApplication.class, args);
    }

    @Bean
    public FileClient fileClient(@Value("${plugin.file.root}") String root) {
        return new FileClient(root);
    }

    @Bean
    public CacheClient cacheClient() {
        return new CacheClient();
    }

    @Bean
    public PageInterceptor pageInterceptor() {
        return new PageInterceptor();
    }
}
