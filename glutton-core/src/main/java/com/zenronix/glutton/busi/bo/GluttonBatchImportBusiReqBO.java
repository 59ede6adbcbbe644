/*
 * Extends GluttonReqBaseBO with one batch number or a list of them, a function code, a
 * request-parameter string, file name, MD5 and path, and a cache key; Lombok's equals and hashCode
 * also call the superclass's.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批量导入记录处理请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonBatchImportBusiReqBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = -7288536481533917196L;

    private Long batchNo;
    private List<Long> batchNoList;
    private String functionCode;
    private String requestParam;
    private String fileName;
    private String fileMd5;
    private String filePath;
    private String cacheKey;
}
