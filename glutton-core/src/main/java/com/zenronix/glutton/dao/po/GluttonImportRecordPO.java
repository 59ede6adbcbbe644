/*
 * Serializable Lombok bean of one import: a batch number or a list of them, the file's MD5, name
 * and path, an Integer state, Integer total, success and fail counts, a fail reason and a creation
 * date.
 */
package com.zenronix.glutton.dao.po;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 导入记录
 */
@Data
public class GluttonImportRecordPO implements Serializable {

    private static final long serialVersionUID = 4472491016808455361L;

    private Long importId;
    private Long batchNo;
    private List<Long> batchNoList;
    private String fileMd5;
    private String fileName;
    private String filePath;
    private Integer state;
    private Integer importTotal;
    private Integer importSuccess;
    private Integer importFail;
    private String failReason;
    private Date createTime;
}
