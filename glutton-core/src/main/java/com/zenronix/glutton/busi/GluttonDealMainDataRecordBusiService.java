package com.zenronix.glutton.busi;

import com.zenronix.glutton.busi.bo.GluttonDealMainDataRecordBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealMainDataRecordBusiRspBO;

/**
 * 排程父参数记录表业务层
 *
 */
public interface GluttonDealMainDataRecordBusiService {

    /**
     * 新增父参数信息列表
     */
    GluttonDealMainDataRecordBusiRspBO addMainDataRecordList(GluttonDealMainDataRecordBusiReqBO reqBO);
}
