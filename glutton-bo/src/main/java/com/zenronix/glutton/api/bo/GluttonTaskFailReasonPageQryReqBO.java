/*
 * Paged request for one task's failure reasons, adding only taskId to the inherited page number,
 * page size and user fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqPageBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务失败原因分页查询请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonTaskFailReasonPageQryReqBO extends GluttonReqPageBaseBO {

    private static final long serialVersionUID = 2034301718819376095L;

    private Long taskId;
}
