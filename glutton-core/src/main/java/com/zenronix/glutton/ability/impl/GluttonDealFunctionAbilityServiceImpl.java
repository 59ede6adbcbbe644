/*
 * Validates and forwards requests to create, edit and delete function records to
 * GluttonDealFunctionBusiService. Each public method checks the request and copies its same-named
 * properties into a busi request with Spring BeanUtils. Add and edit also record the request name
 * as creator or updater; each method then calls the matching busi method. A busi result whose code
 * is not the success code is rethrown as GluttonBusinessException with that code and description.
 * Otherwise the caller gets a new success response that carries no data from the busi result.
 */
package com.zenronix.glutton.ability.impl;

import cn.hutool.core.util.ObjectUtil;

import com.zenronix.glutton.api.GluttonDealFunctionAbilityService;
import com.zenronix.glutton.api.bo.GluttonDealFunctionReqBO;
import com.zenronix.glutton.api.bo.GluttonDealFunctionRspBO;
import com.zenronix.glutton.busi.GluttonDealFunctionBusiService;
import com.zenronix.glutton.busi.bo.GluttonDealFunctionBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealFunctionBusiRspBO;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 描述:功能操作相关
 **/
@Service("gluttonDealFunctionAbilityService")
public class GluttonDealFunctionAbilityServiceImpl implements GluttonDealFunctionAbilityService {

    /**
     * Busi-layer service that each public method delegates to after validation; it is set once
     * through the constructor.
     */
    private final GluttonDealFunctionBusiService gluttonDealFunctionBusiService;

    public GluttonDealFunctionAbilityServiceImpl(GluttonDealFunctionBusiService gluttonDealFunctionBusiService) {
        this.gluttonDealFunctionBusiService = gluttonDealFunctionBusiService;
    }


    /**
     * Pattern both validators apply to functionCode: one or more ASCII letters or underscores and
     * nothing else, so "order_List" passes while "order1" or "order-list" fail.
     */
    String regex = "^[_A-Za-z]+$";

    /**
     * 描述: 创建功能
     */
    @Override
    public GluttonDealFunctionRspBO addFunctionInfo(GluttonDealFunctionReqBO reqBO) {
        // Built before validation, so if a check throws, this response is dropped and the caller
        // sees only the exception.
        GluttonDealFunctionRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealFunctionRspBO.class);

        //入参校验
        validateAdd(reqBO);

        GluttonDealFunctionBusiReqBO busiReqBO = new GluttonDealFunctionBusiReqBO();
        BeanUtils.copyProperties(reqBO, busiReqBO);
        // The name was defaulted in validateAdd when empty, so creatorName is never empty here.
        busiReqBO.setCreatorName(reqBO.getName());

        GluttonDealFunctionBusiRspBO busiRspBO = gluttonDealFunctionBusiService.addFunctionInfo(busiReqBO);

        // Only the response code decides failure; no other field of busiRspBO is passed back to
        // the caller.
        if (!GluttonRspConstants.RESP_CODE_SUCCESS.equals(busiRspBO.getRespCode())) {
            throw new GluttonBusinessException(busiRspBO.getRespCode(), busiRspBO.getRespDesc());
        }
        return rspBO;
    }


    /**
     * 描述: 编辑功能
     */
    @Override
    public GluttonDealFunctionRspBO editFunctionInfo(GluttonDealFunctionReqBO reqBO) {
        GluttonDealFunctionRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealFunctionRspBO.class);

        //入参校验
        validateEdit(reqBO);

        GluttonDealFunctionBusiReqBO busiReqBO = new GluttonDealFunctionBusiReqBO();
        BeanUtils.copyProperties(reqBO, busiReqBO);
        busiReqBO.setUpdateName(reqBO.getName());

        GluttonDealFunctionBusiRspBO busiRspBO = gluttonDealFunctionBusiService.editFunctionInfo(busiReqBO);

        if (!GluttonRspConstants.RESP_CODE_SUCCESS.equals(busiRspBO.getRespCode())) {
            throw new GluttonBusinessException(busiRspBO.getRespCode(), busiRspBO.getRespDesc());
        }
        return rspBO;
    }

    /**
     * 描述: 删除功能
     */
    @Override
    public GluttonDealFunctionRspBO deleteFunctionInfo(GluttonDealFunctionReqBO reqBO) {
        GluttonDealFunctionRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealFunctionRspBO.class);


        // Only functionId is checked before delete; every other field is copied through as given.
        if (StringUtils.isEmpty(reqBO.getFunctionId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[functionId:功能Id]不能为空");
        }

        GluttonDealFunctionBusiReqBO busiReqBO = new GluttonDealFunctionBusiReqBO();
        BeanUtils.copyProperties(reqBO, busiReqBO);

        GluttonDealFunctionBusiRspBO busiRspBO = gluttonDealFunctionBusiService.deleteFunctionInfo(busiReqBO);

        if (!GluttonRspConstants.RESP_CODE_SUCCESS.equals(busiRspBO.getRespCode())) {
            throw new GluttonBusinessException(busiRspBO.getRespCode(), busiRspBO.getRespDesc());
        }
        return rspBO;
    }

    /**
     * 描述: 新建功能入参校验
     */
    private void validateAdd(GluttonDealFunctionReqBO reqBO) {

        // Spring StringUtils.isEmpty treats both null and "" as empty, so either one falls back to
        // the default name.
        if (StringUtils.isEmpty(reqBO.getName())) {
            reqBO.setName("管理员");
        }

        // ObjectUtil.isNull catches only null, so an empty userId "" is kept as is rather than
        // replaced.
        if (ObjectUtil.isNull(reqBO.getUserId())) {
            reqBO.setUserId("1");
        }

        if (StringUtils.isEmpty(reqBO.getFunctionName())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[functionName:功能名称]不能为空");
        }

        if (StringUtils.isEmpty(reqBO.getFunctionCode())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[functionCode:功能编码]不能为空");
        }
        // The emptiness check just above ensures matches is never called on a null code.
        if (!reqBO.getFunctionCode().matches(regex)) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "功能编码格式不正确，仅支持大小写英文和下划线");
        }
        if (StringUtils.isEmpty(reqBO.getAppModule())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[appModule:应用模块]不能为空");
        }

        if (StringUtils.isEmpty(reqBO.getServiceId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[serviceId:服务Id]不能为空");
        }

        if (StringUtils.isEmpty(reqBO.getTemplateId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[templateId:模板Id]不能为空");
        }

    }

    /**
     * 描述: 编辑功能入参校验
     */
    private void validateEdit(GluttonDealFunctionReqBO reqBO) {

        // Edit requires the name that add would default; the message calls it userName.
        if (StringUtils.isEmpty(reqBO.getName())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[userName:用户名称]不能为空");
        }

        if (StringUtils.isEmpty(reqBO.getFunctionId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[functionId:功能Id]不能为空");
        }

        if (StringUtils.isEmpty(reqBO.getFunctionName())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[functionName:功能名称]不能为空");
        }

        if (StringUtils.isEmpty(reqBO.getFunctionCode())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[functionCode:功能编码]不能为空");
        }
        // Same format rule as add, so an edit cannot change a code to one that creation would
        // reject.
        if (!reqBO.getFunctionCode().matches(regex)) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "功能编码格式不正确，仅支持大小写英文和下划线");
        }

    }

}
