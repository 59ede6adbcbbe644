/*
 * Turns a list of dictionary codes into, for each code, a list of value and label entries, by
 * fetching the dictionaries from GluttonDicAtomService and reshaping its nested map. Only an empty
 * code list is rejected. Only codes that appear as keys in the atom layer's map appear in the
 * result.
 */
package com.zenronix.glutton.ability.impl;

import com.zenronix.glutton.api.GluttonDicListQryAbilityService;
import com.zenronix.glutton.api.bo.GluttonDicDataBO;
import com.zenronix.glutton.api.bo.GluttonDicListReqBO;
import com.zenronix.glutton.api.bo.GluttonDicListRspBO;
import com.zenronix.glutton.atom.GluttonDicAtomService;
import com.zenronix.glutton.atom.bo.GluttonDicAtomReqBO;
import com.zenronix.glutton.atom.bo.GluttonDicAtomRspBO;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * @Description : 批量查询字典ABILITY服务
 */
@Service("gluttonDicListQryAbilityService")
public class GluttonDicListQryAbilityServiceImpl implements GluttonDicListQryAbilityService {

    private GluttonDicAtomService gluttonDicAtomService;

    public GluttonDicListQryAbilityServiceImpl(GluttonDicAtomService gluttonDicAtomService) {
        this.gluttonDicAtomService = gluttonDicAtomService;
    }

    /**
     * 批量查询字典数据
     */
    @Override
    public GluttonDicListRspBO qryDicList(GluttonDicListReqBO reqBO) {
        GluttonDicListRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonDicListRspBO.class);
        // 1、校验入参
        if (CollectionUtils.isEmpty(reqBO.getCodeList())) {
            throw new GluttonBusinessException(GluttonRspConstants.REQUEST_PARAM_IS_EMPTY, "入参对象属性[codeList:字典编码列表]不能为空");
        }
        // Gets one list per code key returned by the atom layer; 16 is only the initial capacity.
        Map<String, List<GluttonDicDataBO>> codeDicMap = new HashMap<>(16);
        // 2、调用原子层获取字典数据
        GluttonDicAtomReqBO atomReqBO = new GluttonDicAtomReqBO();
        // The requested codes are passed unchanged as the atom request's PCodeList.
        atomReqBO.setPCodeList(reqBO.getCodeList());
        GluttonDicAtomRspBO atomRspBO = gluttonDicAtomService.getDic(atomReqBO);
        // Spring's isEmpty(Object) tests only for null or an empty string, so on a map it is a
        // null check. A null map leaves codeDicMap unset in the success response, while an empty
        // map sets an empty one.
        if (!StringUtils.isEmpty(atomRspBO.getCodeDicMap())) {
            for (Map.Entry<String, Map<String, String>> entry : atomRspBO.getCodeDicMap().entrySet()) {
                List<GluttonDicDataBO> gluttonDicDataBOList = new ArrayList<>();
                // Each inner entry becomes one data object, the key as typeValue and the value as
                // typeValueInfo, in the inner map's iteration order; for example {"A": {"1": "x",
                // "2": "y"}} puts entries (1, x) and (2, y) in the list under "A".
                for (Map.Entry<String, String> subEntry : entry.getValue().entrySet()) {
                    GluttonDicDataBO gluttonDicDataBO = new GluttonDicDataBO();
                    gluttonDicDataBO.setTypeValue(subEntry.getKey());
                    gluttonDicDataBO.setTypeValueInfo(subEntry.getValue());
                    gluttonDicDataBOList.add(gluttonDicDataBO);
                }
                codeDicMap.put(entry.getKey(), gluttonDicDataBOList);
            }
            rspBO.setCodeDicMap(codeDicMap);
        }
        return rspBO;
    }
}
