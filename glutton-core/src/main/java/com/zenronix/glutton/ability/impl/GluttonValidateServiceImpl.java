/*
 * Looks up a service record whose creator name equals the request's name through
 * GluttonServiceMapper, and logs the request and the result as JSON.
 */
package com.zenronix.glutton.ability.impl;

import com.alibaba.fastjson.JSON;
import com.zenronix.glutton.api.GluttonValidateService;
import com.zenronix.glutton.api.bo.GluttonValidateServiceReqBo;
import com.zenronix.glutton.api.bo.GluttonValidateServiceRspBo;
import com.zenronix.glutton.dao.GluttonServiceMapper;
import com.zenronix.glutton.dao.po.GluttonServicePo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("gluttonValidateService")
public class GluttonValidateServiceImpl implements GluttonValidateService {

    private static final Logger log = LoggerFactory.getLogger(GluttonValidateServiceImpl.class);
    private GluttonServiceMapper gluttonServiceMapper;

    public GluttonValidateServiceImpl(GluttonServiceMapper gluttonServiceMapper) {
        this.gluttonServiceMapper = gluttonServiceMapper;
    }

    @Override
    public GluttonValidateServiceRspBo validate(GluttonValidateServiceReqBo reqBo) {
        log.info("入参：{}", reqBo);

        GluttonServicePo po =  new GluttonServicePo();
        po.setCreatorName(reqBo.getName());

        // The mapper's result replaces the probe object, so po holds whatever getModelBy returns.
        po = gluttonServiceMapper.getModelBy(po);
        log.info(JSON.toJSONString(po));

        // The response is freshly constructed and carries nothing from the lookup, which only
        // reaches the log.
        return new GluttonValidateServiceRspBo();
    }
}
