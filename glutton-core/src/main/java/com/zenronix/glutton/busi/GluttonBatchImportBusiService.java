package com.zenronix.glutton.busi;

import com.zenronix.glutton.busi.bo.GluttonBatchImportBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonBatchImportBusiRspBO;

/**
 * 排程批量数据记录导入表业务层
 *
 */
public interface GluttonBatchImportBusiService {

    /**
     * 保存批量导入记录
     */
    GluttonBatchImportBusiRspBO dealBatchImport(GluttonBatchImportBusiReqBO reqBO);

    /**
     * 更新批量导入记录
     */
    GluttonBatchImportBusiRspBO updateBatchImport(GluttonBatchImportBusiReqBO reqBO);

    /**
     * 将记录作废
     */
    GluttonBatchImportBusiRspBO invalidateRecord(GluttonBatchImportBusiReqBO reqBO);
}
