package com.zenronix.glutton.busi;

import com.zenronix.glutton.busi.bo.GluttonDealTaskBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealTaskBusiRspBO;

/**
 * 排程任务表业务层
 *
 */
public interface GluttonDealTaskBusiService {

    /**
     * 删除任务信息
     */
    GluttonDealTaskBusiRspBO deleteTaskInfo(GluttonDealTaskBusiReqBO reqBO);
}
