/*
 * One page of import-detail rows typed as plain Object, so this class does not fix the shape of a
 * row. Alongside the page it reports the task's status, failure reason, creation time, success and
 * fail counts and a failure-reason file URL; the paging counts are primitive ints that default to
 * 0.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 导入明细分页查询响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonImportDetailPageQryRspBo extends GluttonRspBaseBO {

    private static final long serialVersionUID = 747697423600046682L;

    private List<Object> rows;
    private String failReasonUrl;
    private Integer taskStatus;
    private String taskFailReason;
    private Date createTime;
    private Integer successCount;
    private Integer failCount;
    private int pageNo;
    private int total;
    private int recordsTotal;
}
