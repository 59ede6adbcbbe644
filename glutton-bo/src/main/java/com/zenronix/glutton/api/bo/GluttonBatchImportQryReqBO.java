/*
 * Request carrying only a function code on top of the inherited user id and name.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批量导入记录查询请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonBatchImportQryReqBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = -4219094789429295507L;

    private String functionCode;
}
