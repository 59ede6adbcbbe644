/*
 * Static helper that flushes a memory-mapped buffer and then unmaps it at once through the JDK's
 * internal Unsafe.invokeCleaner, reached by reflection.
 */
package com.zenronix.glutton.utils;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;

import lombok.extern.slf4j.Slf4j;

/**
 * 分片上传工具
 */
@Slf4j
public class FileUploadUtil {

    private FileUploadUtil() {
    }

    /**
     * 写回并释放文件映射，使分片文件可被重命名、删除；不支持时留给 GC 释放
     */
    public static void freedMappedByteBuffer(MappedByteBuffer mappedByteBuffer) {
        if (mappedByteBuffer == null) {
            return;
        }
        // force writes changed pages back to the file before the mapping is removed.
        mappedByteBuffer.force();
        try {
            Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            field.setAccessible(true);
            Object unsafe = field.get(null);
            // invokeCleaner exists on Unsafe from Java 9 on; on older JDKs getMethod throws
            // NoSuchMethodException, a ReflectiveOperationException, so the catch below only logs
            // it at debug level.
            unsafe.getClass().getMethod("invokeCleaner", ByteBuffer.class).invoke(unsafe, mappedByteBuffer);
        } catch (ReflectiveOperationException e) {
            log.debug("释放文件映射失败：{}", e.getMessage());
        }
    }
}
