/*
 * Parameters of one chunked upload request: the chunk as a MultipartFile, its chunkNumber out of
 * totalChunks, an identifier for the whole file, and the function, batch and user it belongs to.
 * It declares its own userId and name instead of extending GluttonReqBaseBO, and batchNo is a
 * String here, unlike the Long batchNo in the import types.
 */
package com.zenronix.glutton.api.bo;

import java.io.Serializable;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

/**
 * 分片上传参数
 */
@Data
public class MultipartFileParam implements Serializable {

    private static final long serialVersionUID = -3741879517272963007L;

    private MultipartFile file;
    private Integer totalChunks;
    private Integer chunkNumber;
    private String identifier;
    private String functionCode;
    private String batchNo;
    private String requestParam;
    private String userId;
    private String name;
}
