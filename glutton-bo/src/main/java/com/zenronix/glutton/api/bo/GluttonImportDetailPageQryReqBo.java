/*
 * Paged import-detail query filtered by task id, function code and status; page number and size
 * and the user id and name come from the base classes.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqPageBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 导入明细分页查询请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonImportDetailPageQryReqBo extends GluttonReqPageBaseBO {

    private static final long serialVersionUID = -2218294035604677314L;

    private Long taskId;
    private String functionCode;
    private Integer status;
}
