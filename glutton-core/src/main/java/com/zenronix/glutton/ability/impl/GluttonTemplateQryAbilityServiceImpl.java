/*
 * Answers template queries for a paged list and for a single template, reading rows through
 * GluttonTemplateMapper and adding display names from the dictionary service. Both queries copy
 * the request bean into a GluttonTemplatePo that acts as the query condition. Each then calls
 * getDicMap to fetch the template-type and app-module dictionaries in one call, and fills the
 * matching *Str fields. Only the list query rewrites templatePath into an access path, and the two
 * injected properties decide its form.
 */
package com.zenronix.glutton.ability.impl;

import com.alibaba.fastjson.JSON;
import com.ohaotian.plugin.db.Page;
import com.zenronix.glutton.api.GluttonTemplateQryAbilityService;
import com.zenronix.glutton.api.bo.GluttonDealTemplateReqBO;
import com.zenronix.glutton.api.bo.GluttonDealTemplateRspBO;
import com.zenronix.glutton.api.bo.GluttonTemplateDataBO;
import com.zenronix.glutton.api.bo.GluttonTemplatePageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonTemplatePageQryRspBO;
import com.zenronix.glutton.atom.GluttonDicAtomService;
import com.zenronix.glutton.atom.bo.GluttonDicAtomReqBO;
import com.zenronix.glutton.atom.bo.GluttonDicAtomRspBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonTemplateMapper;
import com.zenronix.glutton.dao.po.GluttonTemplatePo;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("gluttonTemplateQryAbilityService")
public class GluttonTemplateQryAbilityServiceImpl implements GluttonTemplateQryAbilityService {

    @Value("${file.access.url:http://}")
    private String fileAccessUrl;
    /**
     * When true, list paths get only a leading slash instead of the fileAccessUrl prefix; the
     * default is false.
     */
    @Value("${is.original.template.url:false}")
    private Boolean isOriginalTemplateUrl;

    private final GluttonTemplateMapper gluttonTemplateMapper;
    private final GluttonDicAtomService gluttonDicAtomService;

    public GluttonTemplateQryAbilityServiceImpl(GluttonTemplateMapper gluttonTemplateMapper, GluttonDicAtomService gluttonDicAtomService) {
        this.gluttonTemplateMapper = gluttonTemplateMapper;
        this.gluttonDicAtomService = gluttonDicAtomService;
    }

    @Override
    public GluttonTemplatePageQryRspBO qryTemplatePageList(GluttonTemplatePageQryReqBO reqBO) {
        GluttonTemplatePageQryRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonTemplatePageQryRspBO.class);
        // Built from the request's paging values even when the unpaged branch runs, so the
        // returned pageNo comes from the request. The totals are read back from this object after
        // getListPage has received it.
        Page<GluttonTemplatePo> page = new Page<>(reqBO.getPageNo(), reqBO.getPageSize());
        GluttonTemplatePo gluttonTemplateReqPo = new GluttonTemplatePo();
        BeanUtils.copyProperties(reqBO, gluttonTemplateReqPo);
        List<GluttonTemplatePo> gluttonTemplatePoList;
        //分页参数都大于等于0才做分页查询
        if (reqBO.getPageNo() >= 0 && reqBO.getPageSize() >= 0) {
            gluttonTemplatePoList = gluttonTemplateMapper.getListPage(gluttonTemplateReqPo, page);
        } else {
            // A negative page number or page size fetches every matching row, for example pageNo
            // -1 with pageSize 10.
            gluttonTemplatePoList = gluttonTemplateMapper.getList(gluttonTemplateReqPo);
        }
        // The JSON round trip turns each Po into a GluttonTemplateDataBO by matching property
        // names.
        List<GluttonTemplateDataBO> rows = JSON.parseArray(JSON.toJSONString(gluttonTemplatePoList), GluttonTemplateDataBO.class);
        Map<String, Map<String, String>> dicMap = getDicMap();
        Map<String, String> templateTypeMap = dicMap.get(GluttonConstants.DicCode.TEMPLATE_TYPE);
        Map<String, String> appModuleMap = dicMap.get(GluttonConstants.DicCode.APP_MODULE);
        rows.forEach(t -> {
            // Each dictionary map goes from a code to its display text; a code not in the map
            // leaves the *Str field unset.
            if (templateTypeMap.containsKey(t.getTemplateType())) {
                t.setTemplateTypeStr(templateTypeMap.get(t.getTemplateType()));
            }
            if (appModuleMap.containsKey(t.getAppModule())) {
                t.setAppModuleStr(appModuleMap.get(t.getAppModule()));
            }
            // Stored paths use commas as separators, and these become the platform separator, so
            // a,b.docx becomes a/b.docx on Unix-like systems.
            if (t.getTemplatePath().contains(",")) {
                t.setTemplatePath(t.getTemplatePath().replace(",", File.separator));
            }
            // With the default false, a/b.docx becomes fileAccessUrl followed by /a/b.docx; with
            // true it becomes /a/b.docx.
            if(Boolean.FALSE.equals(isOriginalTemplateUrl)){
                t.setTemplatePath(fileAccessUrl+"/"+t.getTemplatePath());
            }else {
                t.setTemplatePath("/"+t.getTemplatePath());
            }
        });
        rspBO.setRows(rows);
        rspBO.setPageNo(page.getPageNo());
        rspBO.setTotal(page.getTotalPages());
        rspBO.setRecordsTotal(page.getTotalCount());
        return rspBO;
    }

    @Override
    public GluttonDealTemplateRspBO qryTemplateDetail(GluttonDealTemplateReqBO reqBO) {
        GluttonDealTemplateRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealTemplateRspBO.class);
        //校验参数
        if (StringUtils.isEmpty(reqBO.getTemplateId())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[templateId:模板ID]不能为空");
        }
        //参数转化
        GluttonTemplatePo gluttonTemplateReqPo = new GluttonTemplatePo();
        BeanUtils.copyProperties(reqBO, gluttonTemplateReqPo);
        GluttonTemplatePo gluttonTemplateRspPo = gluttonTemplateMapper.getModelBy(gluttonTemplateReqPo);
        // StringUtils.isEmpty is true for null, so this block runs only when a template was found.
        // Otherwise the success response is returned without a data object.
        if (!StringUtils.isEmpty(gluttonTemplateRspPo)) {
            GluttonTemplateDataBO gluttonTemplateDataBO = new GluttonTemplateDataBO();
            // Unlike the list query, templatePath is kept as stored, with no separator or URL
            // rewriting.
            BeanUtils.copyProperties(gluttonTemplateRspPo, gluttonTemplateDataBO);
            Map<String, Map<String, String>> dicMap = getDicMap();
            Map<String, String> templateTypeMap = dicMap.get(GluttonConstants.DicCode.TEMPLATE_TYPE);
            Map<String, String> appModuleMap = dicMap.get(GluttonConstants.DicCode.APP_MODULE);
            if (templateTypeMap.containsKey(gluttonTemplateDataBO.getTemplateType())) {
                gluttonTemplateDataBO.setTemplateTypeStr(templateTypeMap.get(gluttonTemplateDataBO.getTemplateType()));
            }
            if (appModuleMap.containsKey(gluttonTemplateDataBO.getAppModule())) {
                gluttonTemplateDataBO.setAppModuleStr(appModuleMap.get(gluttonTemplateDataBO.getAppModule()));
            }
            rspBO.setGluttonTemplateDataBO(gluttonTemplateDataBO);
        }
        return rspBO;
    }

    /**
     * Asks the dictionary service for both parent codes in one request and returns its map keyed
     * by parent code. Each value maps a code to its display text, and both query methods read
     * TEMPLATE_TYPE and APP_MODULE from it.
     */
    private Map<String, Map<String, String>> getDicMap() {
        GluttonDicAtomReqBO gluttonDicAtomReqBO = new GluttonDicAtomReqBO();
        List<String> pCodeList = new ArrayList<>();
        pCodeList.add(GluttonConstants.DicCode.TEMPLATE_TYPE);
        pCodeList.add(GluttonConstants.DicCode.APP_MODULE);
        gluttonDicAtomReqBO.setPCodeList(pCodeList);
        GluttonDicAtomRspBO gluttonDicAtomRspBO = gluttonDicAtomService.getDic(gluttonDicAtomReqBO);
        return gluttonDicAtomRspBO.getCodeDicMap();
    }
}
