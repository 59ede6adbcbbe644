/*
 * Carries one chunk of a chunked file upload: its position among totalChunks, the file identifier
 * and chunk name, the raw stream, plus function code, batch number and extra request parameters.
 * The stream field is transient, so Java serialization leaves it out.
 */
package com.zenronix.glutton.api.bo;

import cn.hutool.core.text.StrFormatter;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;

import java.io.InputStream;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonFileServiceReqBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = 2878366055995829092L;
    /**
     * 总分片数量
     */
    private Integer totalChunks;
    /**
     * 当前为第几块分片
     */
    private Integer chunkNumber;
    /**
     * 文件标识
     */
    private String identifier;
    /**
     * 分片文件名
     */
    private String fileName;
    /**
     * 二进制文件
     */
    private transient InputStream fileIo;

    /**
     * 功能编码
     */
    private String functionCode;

    /**
     * 当前批次号
     */
    private String batchNo;
    /**
     * 额外请求参数
     */
    private String requestParam;

    /**
     * Builds a per-user key as userId:identifier; for example, user 42 with identifier abc gives
     * 42:abc.
     */
    public String getCacheKey() {
        return StrFormatter.format("{}:{}", getUserId(), getIdentifier());
    }

}
