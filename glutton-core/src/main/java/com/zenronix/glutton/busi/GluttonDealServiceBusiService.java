package com.zenronix.glutton.busi;

import com.zenronix.glutton.busi.bo.GluttonDealServiceBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealServiceBusiRspBO;

/**
 * 排程同步业务表业务层
 *
 */
public interface GluttonDealServiceBusiService {

    /**
     * 新增业务信息
     */
    GluttonDealServiceBusiRspBO addServiceInfo(GluttonDealServiceBusiReqBO reqBO);

    /**
     * 编辑业务信息
     */
    GluttonDealServiceBusiRspBO editServiceInfo(GluttonDealServiceBusiReqBO reqBO);

    /**
     * 删除业务信息
     */
    GluttonDealServiceBusiRspBO deleteServiceInfo(GluttonDealServiceBusiReqBO reqBO);
}
