/*
 * Response returned by batch import operations, carrying a batch number and an import id.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality also compares the base response fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonBatchImportBusiRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = 419233357473525739L;

    /**
     * 批次号
     */
    private Long batchNo;

    private Long importId;

}
