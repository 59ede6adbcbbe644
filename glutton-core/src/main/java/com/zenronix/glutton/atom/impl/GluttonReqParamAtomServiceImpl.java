/*
 * Validates a JSON mapping configuration passed through with a request before it is used. getCheck
 * parses the string into a mapping entity with fastjson, then walks it from the top down: the
 * top-level fields, each sheet configuration in list order, and each field mapping inside that
 * sheet. The first missing value stops the walk by throwing a business exception whose message
 * names the field. If nothing is missing, the untouched success response is returned.
 */
package com.zenronix.glutton.atom.impl;

import com.alibaba.fastjson.JSON;
import com.zenronix.glutton.atom.GluttonReqParamAtomService;
import com.zenronix.glutton.atom.bo.GluttonReqParamAtomReqBO;
import com.zenronix.glutton.atom.bo.GluttonReqParamAtomRspBO;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.entity.GluttonFieldMappingEntity;
import com.zenronix.glutton.entity.GluttonMappingEntity;
import com.zenronix.glutton.entity.GluttonSheetMappingEntity;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 入参校验原子服务实现类
 *
 */
@Service("gluttonReqParamAtomService")
public class GluttonReqParamAtomServiceImpl implements GluttonReqParamAtomService {

    /**
     * 透传入参校验
     *
     * @param atomReqBO 入参校验配置JSON字符串
     * @return GluttonReqParamAtomRspBO
     */
    @Override
    public GluttonReqParamAtomRspBO getCheck(GluttonReqParamAtomReqBO atomReqBO) {
        GluttonReqParamAtomRspBO atomRspBO = GluttonRspUtil.getSuccessRspBo(GluttonReqParamAtomRspBO.class);
        // No configuration means nothing to check, so a null or empty string counts as valid.
        if (StringUtils.isEmpty(atomReqBO.getRequestParam())) {
            return atomRspBO;
        }
        GluttonMappingEntity gluttonMappingEntity = new GluttonMappingEntity();
        try {
            // 解析透传入参配置
            gluttonMappingEntity = JSON.parseObject(atomReqBO.getRequestParam(), GluttonMappingEntity.class);
        } catch (Exception e) {
            // Any parse failure, whatever its cause, is reported under one generic error code and
            // message.
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "透传入参格式转换异常，请检查数据");
        }
        if (StringUtils.isEmpty(gluttonMappingEntity.getDataFieldCode())) {
            // Missing fields use REQUEST_PARAM_IS_EMPTY, unlike the parse failure above, so
            // callers can tell a malformed string from an incomplete one.
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "透传入参字段[dataFieldCode:数据传递到服务端的字段]不能为空");
        }
        if (CollectionUtils.isEmpty(gluttonMappingEntity.getSheetConfigInfo())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "透传入参字段[sheetConfigInfo:表单映射关系]不能为空");
        }
        List<GluttonSheetMappingEntity> sheetConfigInfo = gluttonMappingEntity.getSheetConfigInfo();
        // Exceptions thrown inside these forEach lambdas are unchecked and leave the method at
        // once, so later sheets are not examined once one fails. Every sheet must carry all six
        // values, whatever its position in the list.
        sheetConfigInfo.forEach(t -> {
            if (StringUtils.isEmpty(t.getHeaderLineNo())) {
                throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "透传入参字段[headerLineNo:表头行]不能为空");
            }
            if (StringUtils.isEmpty(t.getSheetName())) {
                throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "透传入参字段[sheetName:表名称]不能为空");
            }
            if (StringUtils.isEmpty(t.getPrimaryFieldCode())) {
                throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "透传入参字段[primaryFieldCode:主键字段]不能为空");
            }
            if (CollectionUtils.isEmpty(t.getFieldMappings())) {
                throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "透传入参字段[fieldMappings:字段映射]不能为空");
            }
            if (StringUtils.isEmpty(t.getRelParentSheetField())) {
                throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "透传入参字段[relParentSheetField:关联父表的字段]不能为空");
            }
            if (StringUtils.isEmpty(t.getParentFieldCode())) {
                throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "透传入参字段[parentFieldCode:上级字段编码]不能为空");
            }
            // 校验字段映射配置
            List<GluttonFieldMappingEntity> fieldMappings = t.getFieldMappings();
            // Example: a sheet whose second mapping has a column name but no field code passes the
            // first mapping and then fails with the fieldCode message.
            fieldMappings.forEach(filedMapping -> {
                if (StringUtils.isEmpty(filedMapping.getColumnName())) {
                    throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "透传入参字段[fieldMappings].[columnName:列名]不能为空");
                }
                if (StringUtils.isEmpty(filedMapping.getFieldCode())) {
                    throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "透传入参字段[fieldMappings].[fieldCode:字段编码]不能为空");
                }
            });
        });

        // Reaching this line means every check passed; the parsed entity is not put into the
        // response.
        return atomRspBO;
    }

}
