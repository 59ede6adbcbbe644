/*
 * Serves read queries over the service pool: either a page or a full list of services, or a single
 * service by id. Both queries copy matching request fields into a GluttonServicePo that serves as
 * the mapper filter, then fill the response BOs from the rows returned. Each result then gets
 * readable labels for its service type, request type and app module. These labels come from
 * dictionaries fetched in a single getDicMap call and keyed by parent code.
 */
package com.zenronix.glutton.ability.impl;

import com.alibaba.fastjson.JSON;
import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.api.GluttonServiceQryAbilityService;
import com.zenronix.glutton.api.bo.GluttonDealServiceReqBO;
import com.zenronix.glutton.api.bo.GluttonDealServiceRspBO;
import com.zenronix.glutton.api.bo.GluttonServiceDataBO;
import com.zenronix.glutton.api.bo.GluttonServicePageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonServicePageQryRspBO;
import com.zenronix.glutton.atom.GluttonDicAtomService;
import com.zenronix.glutton.atom.bo.GluttonDicAtomReqBO;
import com.zenronix.glutton.atom.bo.GluttonDicAtomRspBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonServiceMapper;
import com.zenronix.glutton.dao.po.GluttonServicePo;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * @Description 服务池服务查询类
 */
@Service("gluttonServiceQryAbilityService")
public class GluttonServiceQryAbilityServiceImpl implements GluttonServiceQryAbilityService {

    private final GluttonServiceMapper gluttonServiceMapper;
    private final GluttonDicAtomService gluttonDicAtomService;

    public GluttonServiceQryAbilityServiceImpl(GluttonServiceMapper gluttonServiceMapper,
                                               GluttonDicAtomService gluttonDicAtomService) {
        this.gluttonServiceMapper = gluttonServiceMapper;
        this.gluttonDicAtomService = gluttonDicAtomService;
    }

    @Override
    public GluttonServicePageQryRspBO qryServicePageList(GluttonServicePageQryReqBO reqBO) {

        // The response starts as a success and keeps that status even when no rows match.
        GluttonServicePageQryRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonServicePageQryRspBO.class);
        // 分页数据
        Page<GluttonServicePo> page = new Page<>(reqBO.getPageNo(), reqBO.getPageSize());
        // 入参Po
        GluttonServicePo gluttonServiceReqPo = new GluttonServicePo();
        // Properties with matching names and types are copied, so the request's filter fields
        // become the query criteria.
        BeanUtils.copyProperties(reqBO, gluttonServiceReqPo);
        // Paging is skipped only when pageNo or pageSize is negative; a value of zero passes the
        // check and takes the paged path.
        List<GluttonServicePo> gluttonServicePoList;
        // 判断是否进行分页查询
        if (reqBO.getPageNo() >= 0 && reqBO.getPageSize() >= 0) {
            // 进行分页查询
            gluttonServicePoList = gluttonServiceMapper.getListPage(gluttonServiceReqPo, page);
        } else {
            // 不进行分页查询
            gluttonServicePoList = gluttonServiceMapper.getList(gluttonServiceReqPo);
        }

        // 赋值
        List<GluttonServiceDataBO> rows = JSON.parseArray(JSON.toJSONString(gluttonServicePoList), GluttonServiceDataBO.class);

        // 获取字典数据
        Map<String, Map<String, String>> dicMap = this.getDicMap();
        // The rows were built by serializing the Po list to JSON and parsing it back as
        // GluttonServiceDataBO, so fields carry over by name. Type codes are turned into strings
        // with String.valueOf before the lookup, so a null code looks for the key "null". The app
        // module is already a string and is used as it is.
        Map<String, String> serviceTypeMap = dicMap.get(GluttonConstants.DicCode.SERVICE_TYPE);
        Map<String, String> requestTypeMap = dicMap.get(GluttonConstants.DicCode.REQUEST_TYPE);
        Map<String, String> appModuleMap = dicMap.get(GluttonConstants.DicCode.APP_MODULE);
        // 字典数据赋值
        rows.forEach(t -> {
            // A label is set only when the dictionary holds the code; otherwise the label field is
            // left unchanged.
            if (serviceTypeMap.containsKey(String.valueOf(t.getServiceType()))) {
                t.setServiceTypeStr(serviceTypeMap.get(String.valueOf(t.getServiceType())));
            }
            if (requestTypeMap.containsKey(String.valueOf(t.getRequestType()))) {
                t.setRequestTypeStr(requestTypeMap.get(String.valueOf(t.getRequestType())));
            }
            if (appModuleMap.containsKey(t.getAppModule())) {
                t.setAppModuleStr(appModuleMap.get(t.getAppModule()));
            }
        });
        rspBO.setRows(rows);
        // The page number is read back from the page object, not from the request.
        rspBO.setPageNo(page.getPageNo());
        rspBO.setTotal(page.getTotalPages());
        rspBO.setRecordsTotal(page.getTotalCount());
        return rspBO;
    }

    @Override
    public GluttonDealServiceRspBO qryServiceDetail(GluttonDealServiceReqBO reqBO) {
        GluttonDealServiceRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealServiceRspBO.class);
        // Only serviceId is required up front; a missing or empty one raises
        // REQUEST_PARAM_IS_EMPTY.
        if (StringUtils.isEmpty(reqBO.getServiceId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[serviceId:对象ID]不能为空");
        }

        GluttonServiceDataBO gluttonServiceDataBO = new GluttonServiceDataBO();
        // 入参Po
        GluttonServicePo gluttonServiceReqPo = new GluttonServicePo();
        // Every request field with a matching name is copied, so any other filled field also goes
        // into the lookup object alongside serviceId.
        BeanUtils.copyProperties(reqBO, gluttonServiceReqPo);

        GluttonServicePo gluttonServiceRspPo = gluttonServiceMapper.getModelBy(gluttonServiceReqPo);
        // StringUtils.isEmpty on an object is true for null, so this works as a found check. With
        // no match, the success response is returned without a service data BO.
        if (!StringUtils.isEmpty(gluttonServiceRspPo)) {
            // 赋值
            BeanUtils.copyProperties(gluttonServiceRspPo, gluttonServiceDataBO);

            // 获取字典数据
            Map<String, Map<String, String>> dicMap = this.getDicMap();
            Map<String, String> serviceTypeMap = dicMap.get(GluttonConstants.DicCode.SERVICE_TYPE);
            Map<String, String> requestTypeMap = dicMap.get(GluttonConstants.DicCode.REQUEST_TYPE);
            Map<String, String> appModuleMap = dicMap.get(GluttonConstants.DicCode.APP_MODULE);
            // 字典数据赋值
            if(serviceTypeMap.containsKey(String.valueOf(gluttonServiceDataBO.getServiceType()))){
                gluttonServiceDataBO.setServiceTypeStr(serviceTypeMap.get(String.valueOf(gluttonServiceDataBO.getServiceType())));
            }
            if (requestTypeMap.containsKey(String.valueOf(gluttonServiceDataBO.getRequestType()))) {
                gluttonServiceDataBO.setRequestTypeStr(requestTypeMap.get(String.valueOf(gluttonServiceDataBO.getRequestType())));
            }
            if (appModuleMap.containsKey(gluttonServiceDataBO.getAppModule())) {
                gluttonServiceDataBO.setAppModuleStr(appModuleMap.get(gluttonServiceDataBO.getAppModule()));
            }
            rspBO.setGluttonServiceDataBO(gluttonServiceDataBO);
        }
        return rspBO;
    }

    /**
     * 查询字典项
     */
    private Map<String, Map<String, String>> getDicMap() {
        // All three dictionaries are fetched in one call. getCodeDicMap returns them keyed by
        // parent code, which is how both callers pick each map.
        GluttonDicAtomReqBO gluttonDicAtomReqBO = new GluttonDicAtomReqBO();
        List<String> pCodeList = new ArrayList<>();
        // 服务类型
        pCodeList.add(GluttonConstants.DicCode.SERVICE_TYPE);
        // 请求类型
        pCodeList.add(GluttonConstants.DicCode.REQUEST_TYPE);
        // 所属功能模块
        pCodeList.add(GluttonConstants.DicCode.APP_MODULE);
        gluttonDicAtomReqBO.setPCodeList(pCodeList);
        GluttonDicAtomRspBO gluttonDicAtomRspBO = gluttonDicAtomService.getDic(gluttonDicAtomReqBO);
        return gluttonDicAtomRspBO.getCodeDicMap();
    }
}
