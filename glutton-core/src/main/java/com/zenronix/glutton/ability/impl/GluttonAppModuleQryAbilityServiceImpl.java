/*
 * Builds the list of application modules from the APP_MODULE dictionary, turning each code/name
 * pair from the dictionary atom service into a module data object. It starts from a success
 * response. It switches that response to an error without a list when the dictionary lookup does
 * not report success. Any exception raised along the way becomes a business exception.
 */
package com.zenronix.glutton.ability.impl;

import com.zenronix.glutton.api.GluttonAppModuleQryAbilityService;
import com.zenronix.glutton.api.bo.GluttonAppModuleDataBO;
import com.zenronix.glutton.api.bo.GluttonAppModuleListQryRspBO;
import com.zenronix.glutton.atom.GluttonDicAtomService;
import com.zenronix.glutton.atom.bo.GluttonDicAtomReqBO;
import com.zenronix.glutton.atom.bo.GluttonDicAtomRspBO;
import com.zenronix.glutton.constants.GluttonConstants;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("gluttonAppModuleQryAbilityService")
public class GluttonAppModuleQryAbilityServiceImpl implements GluttonAppModuleQryAbilityService {

    private static final Logger log = LoggerFactory.getLogger(GluttonAppModuleQryAbilityServiceImpl.class);

    private final GluttonDicAtomService gluttonDicAtomService;

    public GluttonAppModuleQryAbilityServiceImpl(GluttonDicAtomService gluttonDicAtomService) {
        this.gluttonDicAtomService = gluttonDicAtomService;
    }

    @Override
    public GluttonAppModuleListQryRspBO qryAppModuleByCache() {
        // Starts as a success response; only the failure branch below overwrites its code and
        // description.
        GluttonAppModuleListQryRspBO rspBO = GluttonRspUtil.getSuccessRspBo(GluttonAppModuleListQryRspBO.class);
        List<GluttonAppModuleDataBO> appModuleDataBOList = new ArrayList<>();

        try {
            GluttonDicAtomReqBO dicReqBo = new GluttonDicAtomReqBO();
            dicReqBo.setPCode(GluttonConstants.DicCode.APP_MODULE);
            // The parent code selects which dictionary entries come back, and the response code is
            // checked before its map is read.
            GluttonDicAtomRspBO dicRspBo = this.gluttonDicAtomService.getDic(dicReqBo);
            // A dictionary code other than "0000" returns a "8888" response with no module list
            // instead of throwing.
            if (!GluttonRspConstants.RESP_CODE_SUCCESS.equals(dicRspBo.getRespCode())) {
                rspBO.setRespCode(GluttonRspConstants.RESP_CODE_ERROR);
                rspBO.setRespDesc("未获取到模块信息");
                return rspBO;
            }
            Map<String, String> moduleMap = dicRspBo.getDicMap();
            // Each entry becomes one module, with the key as code and the value as name, in the
            // map's iteration order. An empty map gives an empty list, not an error.
            for (Map.Entry<String, String> entry : moduleMap.entrySet()) {
                GluttonAppModuleDataBO moduleDataBO = new GluttonAppModuleDataBO();
                moduleDataBO.setModuleCode(entry.getKey());
                moduleDataBO.setModuleName(entry.getValue());
                appModuleDataBOList.add(moduleDataBO);
            }
            rspBO.setAppModuleDataBOList(appModuleDataBOList);
            return rspBO;
        } catch (Exception e) {
            log.info("获取缓存失败：{}", e.toString());
            // Any exception in the try is rethrown as a business exception with the error code, so
            // callers get either a response or this exception. That includes a null dictionary
            // response or a null map, which fail as NullPointerException first.
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "从字典中获取业务中心失败！");
        }
    }
}
