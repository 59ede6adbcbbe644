/*
 * Serves function definitions as a paged or full list and as a single detail, both read through
 * GluttonFunctionMapper and copied into API BOs. In each result the appModule code is turned into
 * display text using the APP_MODULE dictionary, which getDicMap fetches on every call. In list
 * results the templatePath is also rewritten into a path prefixed either with fileAccessUrl or
 * with "/" alone, depending on isOriginalTemplateUrl.
 */
package com.zenronix.glutton.ability.impl;

import com.alibaba.fastjson.JSON;
import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.api.GluttonFunctionQryAbilityService;
import com.zenronix.glutton.api.bo.GluttonDealFunctionReqBO;
import com.zenronix.glutton.api.bo.GluttonDealFunctionRspBO;
import com.zenronix.glutton.api.bo.GluttonFunctionDataBO;
import com.zenronix.glutton.api.bo.GluttonFunctionPageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonFunctionPageQryRspBO;
import com.zenronix.glutton.atom.GluttonDicAtomService;
import com.zenronix.glutton.atom.bo.GluttonDicAtomReqBO;
import com.zenronix.glutton.atom.bo.GluttonDicAtomRspBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonFunctionMapper;
import com.zenronix.glutton.dao.po.GluttonFunctionPo;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 功能查询能力实现
 *
 */
@Service("gluttonFunctionQryAbilityService")
public class GluttonFunctionQryAbilityServiceImpl implements GluttonFunctionQryAbilityService {

    private final GluttonFunctionMapper gluttonFunctionMapper;
    private final GluttonDicAtomService gluttonDicAtomService;

    /**
     * Prefix placed before list template paths when isOriginalTemplateUrl is false.
     */
    @Value("${file.access.url:http://}")
    private String fileAccessUrl;

    /**
     * Compared with Boolean.FALSE.equals, so only an explicit false selects the fileAccessUrl
     * prefix.
     */
    @Value("${is.original.template.url:false}")
    private Boolean isOriginalTemplateUrl;

    public GluttonFunctionQryAbilityServiceImpl(GluttonFunctionMapper gluttonFunctionMapper, GluttonDicAtomService gluttonDicAtomService) {
        this.gluttonFunctionMapper = gluttonFunctionMapper;
        this.gluttonDicAtomService = gluttonDicAtomService;
    }

    @Override
    public GluttonFunctionPageQryRspBO qryFunctionPageList(GluttonFunctionPageQryReqBO reqBO) {
        GluttonFunctionPageQryRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonFunctionPageQryRspBO.class);

        // 组织分页查询入参
        Page<GluttonFunctionPo> page = new Page<>(reqBO.getPageNo(), reqBO.getPageSize());
        // Properties of the request whose names match the PO become the query criteria.
        GluttonFunctionPo gluttonFunctionReqPo = new GluttonFunctionPo();
        BeanUtils.copyProperties(reqBO, gluttonFunctionReqPo);

        // 执行分页查询
        List<GluttonFunctionPo> gluttonFunctionPoList;
        // A negative pageNo or pageSize, for example -1, returns every matching row unpaged; in
        // that case the Page is never handed to the mapper.
        if(reqBO.getPageNo() >= 0 && reqBO.getPageSize() >= 0) {
            gluttonFunctionPoList = gluttonFunctionMapper.getListPageWithNames(gluttonFunctionReqPo, page);
        } else {
            gluttonFunctionPoList = gluttonFunctionMapper.getList(gluttonFunctionReqPo);
        }
        // 组织出参
        List<GluttonFunctionDataBO> rows = JSON.parseArray(JSON.toJSONString(gluttonFunctionPoList), GluttonFunctionDataBO.class);
        // Fetched once per call and shared by all rows.
        Map<String, String> appModuleMap = getDicMap();
        rows.forEach(t -> {
            // Codes missing from the dictionary leave appModuleStr unset.
            if (appModuleMap.containsKey(t.getAppModule())) {
                t.setAppModuleStr(appModuleMap.get(t.getAppModule()));
            }
            if (!StringUtils.isEmpty(t.getTemplatePath())) {
                // Commas stand for folder separators; for example "tpl,a.xlsx" becomes
                // "tpl/a.xlsx" on a system whose separator is "/".
                if (t.getTemplatePath().contains(",")) {
                    t.setTemplatePath(t.getTemplatePath().replace(",", File.separator));
                }

                // With the flag false the path becomes fileAccessUrl + "/" + path; otherwise it
                // becomes "/" + path.
                if (Boolean.FALSE.equals(isOriginalTemplateUrl)) {
                    t.setTemplatePath(fileAccessUrl + "/" + t.getTemplatePath());
                } else {
                    t.setTemplatePath("/" + t.getTemplatePath());
                }
            }
        });
        rspBO.setRows(rows);

        // 设置分页参数
        rspBO.setPageNo(page.getPageNo());
        // total is the number of pages and recordsTotal is the number of rows.
        rspBO.setTotal(page.getTotalPages());
        rspBO.setRecordsTotal(page.getTotalCount());

        return rspBO;
    }

    @Override
    public GluttonDealFunctionRspBO qryFunctionDetail(GluttonDealFunctionReqBO reqBO) {
        GluttonDealFunctionRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealFunctionRspBO.class);

        // 入参必填校验
        if(StringUtils.isEmpty(reqBO.getFunctionId()) && StringUtils.isEmpty(reqBO.getFunctionCode())){
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[functionId:功能Id,functionCode:功能编码]不能同时为空");
        }

        GluttonFunctionPo gluttonFunctionReqPo = new GluttonFunctionPo();
        // Either functionId or functionCode, whichever is given, becomes the lookup criteria.
        BeanUtils.copyProperties(reqBO, gluttonFunctionReqPo);

        GluttonFunctionPo gluttonFunctionRspPo = gluttonFunctionMapper.getModelWithNames(gluttonFunctionReqPo);

        // Spring's StringUtils.isEmpty(Object) is true only for null or "", so this acts as a null
        // check. When no function is found, a success response with no data BO is returned.
        if (!StringUtils.isEmpty(gluttonFunctionRspPo)) {
            GluttonFunctionDataBO gluttonFunctionDataBO = new GluttonFunctionDataBO();
            BeanUtils.copyProperties(gluttonFunctionRspPo, gluttonFunctionDataBO);
            // Unlike the list query, the detail returns the stored template path unchanged, with
            // no comma replacement or prefix.
            gluttonFunctionDataBO.setTemplatePath(gluttonFunctionRspPo.getTemplatePath());
            Map<String, String> appModuleMap = getDicMap();
            if (appModuleMap.containsKey(gluttonFunctionDataBO.getAppModule())) {
                gluttonFunctionDataBO.setAppModuleStr(appModuleMap.get(gluttonFunctionDataBO.getAppModule()));
            }
            // 设置出参
            rspBO.setGluttonFunctionDataBO(gluttonFunctionDataBO);
        }

        return rspBO;
    }

    /**
     * Queries the dictionary by the APP_MODULE parent code and returns its map from code to
     * display text.
     */
    private Map<String, String> getDicMap() {
        GluttonDicAtomReqBO gluttonDicAtomReqBO = new GluttonDicAtomReqBO();
        gluttonDicAtomReqBO.setPCode(GluttonConstants.DicCode.APP_MODULE);
        GluttonDicAtomRspBO gluttonDicAtomRspBO = gluttonDicAtomService.getDic(gluttonDicAtomReqBO);

        return gluttonDicAtomRspBO.getDicMap();
    }
}
