/*
 * One import record: the uploaded file's MD5, name and path, its batch number, a numeric state
 * with its description, total, success and fail counts, a failure reason and a creation time.
 */
package com.zenronix.glutton.api.bo;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 导入记录
 */
@Data
public class GluttonImportRecordDataBO implements Serializable {

    private static final long serialVersionUID = -1094308097797298705L;

    private Long importId;
    private Long batchNo;
    private String fileMd5;
    private String fileName;
    private String filePath;
    private Integer state;
    private String stateDesc;
    private Integer importTotal;
    private Integer importSuccess;
    private Integer importFail;
    private String failReason;
    private Date createTime;
}
