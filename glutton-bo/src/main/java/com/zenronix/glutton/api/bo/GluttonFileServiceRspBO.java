/*
 * Response for chunked upload and upload checks: a status and reason, the identifiers of chunks
 * listed as missing, and the import id and batch number the upload belongs to, on top of the base
 * result fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分片上传、上传进度响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonFileServiceRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = -6139479144110330423L;

    private Integer status;
    private String reason;
    private List<String> missChunkList;
    private Long importId;
    private Long batchNo;
}
