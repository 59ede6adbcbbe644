/*
 * Request naming a function code and the batch numbers to act on, on top of the inherited user id
 * and name; with callSuper = true, equality also compares those inherited fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批量导入记录失效请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonBatchImportInvalidateReqBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = -7514671647565014648L;

    private String functionCode;
    private List<Long> batchNoList;
}
