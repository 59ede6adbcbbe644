/*
 * Serializable cache entry for an uploaded file being parsed: template path, upload path, batch
 * number, import ID and a completion flag.
 */
package com.zenronix.glutton.api.bo;

import lombok.Data;

import java.io.Serializable;

/**
 * Because finish is a primitive boolean, it starts false, and Lombok names its getter isFinish.
 */
@Data
public class GluttonFileCacheDataBO implements Serializable {
    private static final long serialVersionUID = 8910848978624049909L;
    /**
     * 解析完毕标识
     */
    private boolean finish;
    /**
     * 模版路径
     */
    private String configPath;
    /**
     * 上传文件路径
     */
    private String filePath;

    /**
     * 批次号
     */
    private Long batchNo;

    /**
     * 导入的主键ID
     */
    private Long importId;

}
