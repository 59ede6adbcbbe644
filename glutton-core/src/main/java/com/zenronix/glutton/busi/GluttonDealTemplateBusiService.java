package com.zenronix.glutton.busi;

import com.zenronix.glutton.busi.bo.GluttonDealTemplateBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealTemplateBusiRspBO;

/**
 * 排程操作模版表业务层
 *
 */
public interface GluttonDealTemplateBusiService {

    /**
     * 新增模板信息
     */
    GluttonDealTemplateBusiRspBO addTemplateInfo(GluttonDealTemplateBusiReqBO reqBO);

    /**
     * 编辑模板信息
     */
    GluttonDealTemplateBusiRspBO editTemplateInfo(GluttonDealTemplateBusiReqBO reqBO);

    /**
     * 删除模板信息
     */
    GluttonDealTemplateBusiRspBO deleteTemplateInfo(GluttonDealTemplateBusiReqBO reqBO);
}
