/*
 * Invalidates import records for a function's batch numbers. The request is validated first. Its
 * properties are then copied into a busi-layer request, and the busi service performs the
 * invalidation. The busi response is turned into the API response by serializing it to JSON and
 * parsing it back, so fields carry over by matching JSON names.
 */
package com.zenronix.glutton.ability.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.zenronix.glutton.api.GluttonBatchImportInvalidateService;
import com.zenronix.glutton.api.bo.GluttonBatchImportInvalidateReqBO;
import com.zenronix.glutton.api.bo.GluttonBatchImportInvalidateRspBO;
import com.zenronix.glutton.busi.GluttonBatchImportBusiService;
import com.zenronix.glutton.busi.bo.GluttonBatchImportBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonBatchImportBusiRspBO;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.exception.GluttonBusinessException;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

@Service
public class GluttonBatchImportInvalidateServiceImpl implements GluttonBatchImportInvalidateService {

    private final GluttonBatchImportBusiService gluttonBatchImportBusiService;

    public GluttonBatchImportInvalidateServiceImpl(GluttonBatchImportBusiService gluttonBatchImportBusiService) {
        this.gluttonBatchImportBusiService = gluttonBatchImportBusiService;
    }

    /**
     * Runs synchronously. Validation failures throw before anything is copied, and exceptions from
     * the busi service propagate unchanged to the caller.
     */
    @Override
    public GluttonBatchImportInvalidateRspBO invalidRecord(GluttonBatchImportInvalidateReqBO reqBo) {
        //校验入参
        validateRequestParam(reqBo);
        //处理入参
        GluttonBatchImportBusiReqBO busiReqBo = new GluttonBatchImportBusiReqBO();
        // BeanUtils copies only properties whose names and compatible types exist on both beans.
        // Request fields the busi request lacks are dropped.
        BeanUtils.copyProperties(reqBo, busiReqBo);
        //核心逻辑
        GluttonBatchImportBusiRspBO busiRetBo = gluttonBatchImportBusiService.invalidateRecord(busiReqBo);
        // 转换响应值
        return JSON.parseObject(JSON.toJSONString(busiRetBo), GluttonBatchImportInvalidateRspBO.class);
    }

    /**
     * Every rejection uses code "1000": a null request, an empty function code or an empty batch
     * number list fails before the busi service is called.
     */
    private void validateRequestParam(GluttonBatchImportInvalidateReqBO reqBo) {
        if (null == reqBo) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参不能为空");
        }
        if (StrUtil.isEmpty(reqBo.getFunctionCode())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "功能编码不能为空");
        }
        // Checked last, so a request missing several fields reports only the first failing one, in
        // the order request, function code, batch list.
        if (CollectionUtil.isEmpty(reqBo.getBatchNoList())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "批次号列表不能为空");
        }
    }
}
