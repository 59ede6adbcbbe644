/*
 * Validates and forwards requests to create, edit and delete service records to
 * GluttonDealServiceBusiService. Each public method checks the request and copies its same-named
 * properties into a busi request with Spring BeanUtils. Add and edit set the creator or updater
 * name from the request name, and each method then calls the matching busi method. When the busi
 * result code is not the success code, the method throws GluttonBusinessException with that code
 * and description; otherwise it returns a new success response. Add defaults the name and user id
 * and checks five required fields. Both add and edit require any pass-through requestParam to
 * parse as JSON.
 */
package com.zenronix.glutton.ability.impl;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.zenronix.glutton.api.GluttonDealServiceAbilityService;
import com.zenronix.glutton.api.bo.GluttonDealServiceReqBO;
import com.zenronix.glutton.api.bo.GluttonDealServiceRspBO;
import com.zenronix.glutton.atom.GluttonReqParamAtomService;
import com.zenronix.glutton.busi.GluttonDealServiceBusiService;
import com.zenronix.glutton.busi.bo.GluttonDealServiceBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealServiceBusiRspBO;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 描述: 服务处理
 **/
@Service("gluttonDealServiceAbilityService")
public class GluttonDealServiceAbilityServiceImpl implements GluttonDealServiceAbilityService {

    /**
     * Busi-layer service that receives every validated request from the three public methods.
     */
    private final GluttonDealServiceBusiService gluttonDealServiceBusiService;

    private final GluttonReqParamAtomService gluttonReqParamAtomService;

    public GluttonDealServiceAbilityServiceImpl(GluttonDealServiceBusiService gluttonDealServiceBusiService, GluttonReqParamAtomService gluttonReqParamAtomService) {
        this.gluttonDealServiceBusiService = gluttonDealServiceBusiService;
        this.gluttonReqParamAtomService = gluttonReqParamAtomService;
    }

    /**
     * 描述: 创建服务
     */
    @Override
    public GluttonDealServiceRspBO addGluttonService(GluttonDealServiceReqBO reqBO) {
        // Built before validation, so a failed check discards it and only the exception reaches
        // the caller.
        GluttonDealServiceRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealServiceRspBO.class);

        //入参校验
        validateAdd(reqBO);

        // The copy happens after validateAdd, so a defaulted name and userId carry over into the
        // busi request.
        GluttonDealServiceBusiReqBO busiReqBO = new GluttonDealServiceBusiReqBO();
        BeanUtils.copyProperties(reqBO, busiReqBO);
        // The name is never empty here, because validateAdd replaced an empty one with the
        // default.
        busiReqBO.setCreatorName(reqBO.getName());

        GluttonDealServiceBusiRspBO busiRspBO = gluttonDealServiceBusiService.addServiceInfo(busiReqBO);

        // Only the code is inspected; the busi response body is not copied into rspBO.
        if (!GluttonRspConstants.RESP_CODE_SUCCESS.equals(busiRspBO.getRespCode())) {
            throw new GluttonBusinessException(busiRspBO.getRespCode(), busiRspBO.getRespDesc());
        }

        return rspBO;
    }

    /**
     * 描述: 编辑服务
     */
    @Override
    public GluttonDealServiceRspBO editGluttonService(GluttonDealServiceReqBO reqBO) {
        GluttonDealServiceRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealServiceRspBO.class);

        //入参校验
        validateEdit(reqBO);

        GluttonDealServiceBusiReqBO busiReqBo = new GluttonDealServiceBusiReqBO();
        BeanUtils.copyProperties(reqBO, busiReqBo);
        // On edit the request name is recorded as the updater, and validateEdit has already
        // rejected an empty one.
        busiReqBo.setUpdateName(reqBO.getName());

        GluttonDealServiceBusiRspBO busiRspBO = gluttonDealServiceBusiService.editServiceInfo(busiReqBo);
        if (!GluttonRspConstants.RESP_CODE_SUCCESS.equals(busiRspBO.getRespCode())) {
            throw new GluttonBusinessException(busiRspBO.getRespCode(), busiRspBO.getRespDesc());
        }
        return rspBO;
    }


    /**
     * 描述: 删除服务
     */
    @Override
    public GluttonDealServiceRspBO deleteGluttonService(GluttonDealServiceReqBO reqBO) {
        GluttonDealServiceRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealServiceRspBO.class);

        // Delete requires only serviceId; the remaining fields are copied through as given.
        if (StringUtils.isEmpty(reqBO.getServiceId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[serviceId:服务Id]不能为空");
        }


        GluttonDealServiceBusiReqBO busiReqBo = new GluttonDealServiceBusiReqBO();
        BeanUtils.copyProperties(reqBO, busiReqBo);

        GluttonDealServiceBusiRspBO busiRspBO = gluttonDealServiceBusiService.deleteServiceInfo(busiReqBo);

        if (!GluttonRspConstants.RESP_CODE_SUCCESS.equals(busiRspBO.getRespCode())) {
            throw new GluttonBusinessException(busiRspBO.getRespCode(), busiRspBO.getRespDesc());
        }

        return rspBO;
    }

    /**
     * 描述: 新建服务入参校验
     */
    private void validateAdd(GluttonDealServiceReqBO reqBO) {

        // Spring StringUtils.isEmpty treats null and "" alike, so both are replaced with the
        // default name.
        if (StringUtils.isEmpty(reqBO.getName())) {
            reqBO.setName("管理员");
        }

        // Only a null userId is replaced; an empty string passes unchanged because
        // ObjectUtil.isNull tests for null alone.
        if (ObjectUtil.isNull(reqBO.getUserId())) {
            reqBO.setUserId("1");
        }

        if (StringUtils.isEmpty(reqBO.getServiceName())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[serviceName:服务名称]不能为空");
        }

        if (StringUtils.isEmpty(reqBO.getServiceUrl())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[ServiceUrl:服务地址]不能为空");
        }

        if (StringUtils.isEmpty(reqBO.getServiceType())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[serviceType:服务类型]不能为空");
        }

        if (StringUtils.isEmpty(reqBO.getAppModule())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[appModule:应用模块]不能为空");
        }

        if (StringUtils.isEmpty(reqBO.getRequestType())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[requestType:请求方式]不能为空");
        }

        // Parsing runs only when requestParam is non-empty, so null or "" is accepted. The parsed
        // result is discarded, because only whether it parses matters: "{\"a\":1}" passes, while
        // "a=1" throws.
        if (!StringUtils.isEmpty(reqBO.getRequestParam())) {
            try {
                JSON.parseObject(reqBO.getRequestParam());
            } catch (Exception e) {
                // Any exception from parsing, whatever its type, is mapped to this one code and
                // message, and the parser's own message is dropped.
                throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_ABNORMAL_FORMAT, "透传入参格式不正确,应为JSON");
            }
        }
    }

    /**
     * 描述: 编辑服务入参校验
     */
    private void validateEdit(GluttonDealServiceReqBO reqBO) {

        // Edit applies no defaults, so an empty name is rejected here, where add would have filled
        // it in.
        if (StringUtils.isEmpty(reqBO.getName())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[userName:用户名称]不能为空");
        }

        if (StringUtils.isEmpty(reqBO.getServiceId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[serviceId:服务Id]不能为空");
        }
        // Edit requires only the name, serviceId and serviceName. Fields such as serviceUrl,
        // serviceType, appModule and requestType are copied through as given, possibly null.
        if (StringUtils.isEmpty(reqBO.getServiceName())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[serviceName:服务名称]不能为空");
        }

        // The same JSON rule as add, so an edit cannot store a requestParam that creation would
        // reject.
        if (!StringUtils.isEmpty(reqBO.getRequestParam())) {
            try {
                JSON.parseObject(reqBO.getRequestParam());
            } catch (Exception e) {
                throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_ABNORMAL_FORMAT, "透传入参格式不正确,应为JSON");
            }
        }
    }

}
