package com.zenronix.glutton.busi;

import com.zenronix.glutton.busi.bo.GluttonDealFunctionBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealFunctionBusiRspBO;

/**
 * 排程同步功能表业务层
 *
 */
public interface GluttonDealFunctionBusiService {

    /**
     * 新增同步功能
     */
    GluttonDealFunctionBusiRspBO addFunctionInfo(GluttonDealFunctionBusiReqBO reqBO);

    /**
     * 编辑同步功能
     */
    GluttonDealFunctionBusiRspBO editFunctionInfo(GluttonDealFunctionBusiReqBO reqBO);

    /**
     * 删除同步功能
     */
    GluttonDealFunctionBusiRspBO deleteFunctionInfo(GluttonDealFunctionBusiReqBO reqBO);
}
