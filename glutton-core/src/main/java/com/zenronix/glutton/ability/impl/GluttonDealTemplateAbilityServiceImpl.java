/*
 * Checks and normalizes template add, edit and delete requests, copies them into a business-layer
 * request and hands them to GluttonDealTemplateBusiService. Each public method builds a success
 * response first. A validation failure or a non-success business code leaves the method as a
 * GluttonBusinessException carrying that code and message, not as a returned response. The
 * validators change the incoming request (a default operator on add, a trimmed template path on
 * edit). Those changes reach the business layer only because validation runs before the property
 * copy.
 */
package com.zenronix.glutton.ability.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.zenronix.glutton.api.GluttonDealTemplateAbilityService;
import com.zenronix.glutton.api.bo.GluttonDealTemplateReqBO;
import com.zenronix.glutton.api.bo.GluttonDealTemplateRspBO;
import com.zenronix.glutton.busi.GluttonDealTemplateBusiService;
import com.zenronix.glutton.busi.bo.GluttonDealTemplateBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealTemplateBusiRspBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * @Description : 模板操作服务类
 */
@Service("gluttonDealTemplateAbilityService")
public class GluttonDealTemplateAbilityServiceImpl implements GluttonDealTemplateAbilityService {

    /**
     * Base file-access address, "/" when the property is absent; validateEdit uses it to turn
     * absolute template paths back into relative ones.
     */
    @Value("${file.access.url:/}")
    private String fileAccessUrl;

    private final GluttonDealTemplateBusiService gluttonDealTemplateBusiService;

    public GluttonDealTemplateAbilityServiceImpl(GluttonDealTemplateBusiService gluttonDealTemplateBusiService) {
        this.gluttonDealTemplateBusiService = gluttonDealTemplateBusiService;
    }

    /**
     * 新增模板信息
     */
    @Override
    public GluttonDealTemplateRspBO addGluttonTemplate(GluttonDealTemplateReqBO reqBO) {
        // Returned unchanged on success; nothing from the business response body is copied into
        // it, only its code is checked.
        GluttonDealTemplateRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealTemplateRspBO.class);
        // 1、校验入参数据
        validateAdd(reqBO);
        // 2、封装业务层入参
        GluttonDealTemplateBusiReqBO busiReqBO = new GluttonDealTemplateBusiReqBO();
        // Must follow validateAdd so the defaulted name and userId are copied; properties are
        // matched by name, and fields the business request lacks are ignored.
        BeanUtils.copyProperties(reqBO, busiReqBO);
        // The operator name, possibly the default set during validation, is recorded as creator.
        busiReqBO.setCreatorName(reqBO.getName());
        GluttonDealTemplateBusiRspBO busiRspBO = gluttonDealTemplateBusiService.addTemplateInfo(busiReqBO);
        // A non-success business code is rethrown with the business layer's own code and
        // description, the same pattern edit and delete use.
        if (!GluttonRspConstants.RESP_CODE_SUCCESS.equals(busiRspBO.getRespCode())) {
            throw new GluttonBusinessException(busiRspBO.getRespCode(), busiRspBO.getRespDesc());
        }
        return rspBO;
    }

    /**
     * 修改模板信息
     */
    @Override
    public GluttonDealTemplateRspBO editGluttonTemplate(GluttonDealTemplateReqBO reqBO) {
        GluttonDealTemplateRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealTemplateRspBO.class);
        // 1、校验入参数据
        validateEdit(reqBO);
        // 2、封装业务层入参
        GluttonDealTemplateBusiReqBO busiReqBO = new GluttonDealTemplateBusiReqBO();
        BeanUtils.copyProperties(reqBO, busiReqBO);
        // Here the operator name becomes updateName, whereas add writes it to creatorName.
        busiReqBO.setUpdateName(reqBO.getName());
        GluttonDealTemplateBusiRspBO busiRspBO = gluttonDealTemplateBusiService.editTemplateInfo(busiReqBO);
        if (!GluttonRspConstants.RESP_CODE_SUCCESS.equals(busiRspBO.getRespCode())) {
            throw new GluttonBusinessException(busiRspBO.getRespCode(), busiRspBO.getRespDesc());
        }
        return rspBO;
    }

    /**
     * 删除模板信息
     */
    @Override
    public GluttonDealTemplateRspBO deleteGluttonTemplate(GluttonDealTemplateReqBO reqBO) {
        GluttonDealTemplateRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealTemplateRspBO.class);
        // 1、校验入参数据
        if (StringUtils.isEmpty(reqBO.getTemplateId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[templateId:服务Id]不能为空");
        }
        // 2、封装业务层入参
        GluttonDealTemplateBusiReqBO busiReqBO = new GluttonDealTemplateBusiReqBO();
        BeanUtils.copyProperties(reqBO, busiReqBO);
        GluttonDealTemplateBusiRspBO busiRspBO = gluttonDealTemplateBusiService.deleteTemplateInfo(busiReqBO);
        if (!GluttonRspConstants.RESP_CODE_SUCCESS.equals(busiRspBO.getRespCode())) {
            throw new GluttonBusinessException(busiRspBO.getRespCode(), busiRspBO.getRespDesc());
        }
        return rspBO;
    }

    /**
     * 新增入参校验
     */
    private void validateAdd(GluttonDealTemplateReqBO reqBO) {
        // Add fills in a default operator name and userId "1" instead of rejecting the request;
        // userId is tested only for null, so an empty string is kept.
        if (StringUtils.isEmpty(reqBO.getName())) {
            reqBO.setName("管理员");
        }
        if (ObjectUtil.isNull(reqBO.getUserId())) {
            reqBO.setUserId("1");
        }
        if (StringUtils.isEmpty(reqBO.getTemplateName())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[templateName:模板名称]不能为空");
        }
        if (StringUtils.isEmpty(reqBO.getTemplateType())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[templateType:模板类型]不能为空");
        }
        if (StringUtils.isEmpty(reqBO.getTemplatePath())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[templatePath:模板路径]不能为空");
        }
        if (StringUtils.isEmpty(reqBO.getMapping())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[mapping:映射关系]不能为空");
        }
        if (StringUtils.isEmpty(reqBO.getAppModule())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[appModule:应用模块]不能为空");
        }
        // 判断映射关系格式是否正确
        try {
            // The parse result is discarded; only whether parsing throws matters, and any failure
            // is reported as a format error code.
            JSON.parseObject(reqBO.getMapping());
        } catch (Exception e) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_ABNORMAL_FORMAT, "映射关系格式不正确");
        }
    }

    /**
     * 更新入参校验
     */
    private void validateEdit(GluttonDealTemplateReqBO reqBO) {
        // Unlike add, edit requires an operator name and supplies no default.
        if (StringUtils.isEmpty(reqBO.getName())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[userName:用户名称]不能为空");
        }
        if (StringUtils.isEmpty(reqBO.getTemplateId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[templateId:模板Id]不能为空");
        }
        if (StringUtils.isEmpty(reqBO.getTemplateName())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[templateName:模板名称]不能为空");
        }
        // 判断映射关系格式是否正确
        if (!StringUtils.isEmpty(reqBO.getMapping())) {
            try {
                JSON.parseObject(reqBO.getMapping());
            } catch (Exception e) {
                throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_ABNORMAL_FORMAT, "映射关系格式不正确");
            }
        }
        // 模板路径带有文件访问地址时，去掉该地址只保留相对路径
        if (fileAccessUrl.contains(GluttonConstants.BasicCode.HTTP) && StrUtil.contains(reqBO.getTemplatePath(), fileAccessUrl)) {
            // removeAny deletes every occurrence of the base in the path, not just a leading one.
            reqBO.setTemplatePath(StrUtil.removeAny(reqBO.getTemplatePath(), fileAccessUrl));
            if (StrUtil.startWith(reqBO.getTemplatePath(), "/")) {
                reqBO.setTemplatePath(StrUtil.removePrefix(reqBO.getTemplatePath(), "/"));
            }
        }
    }

}
