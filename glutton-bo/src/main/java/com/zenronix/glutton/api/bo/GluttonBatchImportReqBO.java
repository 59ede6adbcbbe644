/*
 * Request for one batch import, identified by function code, batch number and import id, with a
 * sign string and a raw request parameter string alongside the inherited user fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批量导入请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonBatchImportReqBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = -8998319962883145074L;

    private String sign;
    private String functionCode;
    private Long batchNo;
    private Long importId;
    private String requestParam;
}
