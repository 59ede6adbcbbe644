/*
 * Response holding a list of import records and a single batch number alongside the inherited
 * result fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批量导入记录查询响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonBatchImportQryRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = 936288072249028508L;

    private List<GluttonImportRecordDataBO> importList;
    private Long batchNo;
}
