/*
 * Persists the main data records carried by a request with one batch insert through the mapper,
 * after rejecting a null or empty record list. The mapper is supplied once through the constructor
 * and is the only state the service holds.
 */
package com.zenronix.glutton.busi.impl;

import com.zenronix.glutton.busi.GluttonDealMainDataRecordBusiService;
import com.zenronix.glutton.busi.bo.GluttonDealMainDataRecordBusiReqBO;
import com.zenronix.glutton.busi.bo.GluttonDealMainDataRecordBusiRspBO;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.dao.GluttonMainDataRecordMapper;
import com.zenronix.glutton.exception.GluttonBusinessException;
import com.zenronix.glutton.utils.GluttonRspUtil;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * Stores main data records in one batch insert.
 */
@Service("gluttonDealMainDataRecordBusiService")
public class GluttonDealMainDataRecordBusiServiceImpl implements GluttonDealMainDataRecordBusiService {

    /**
     * The only data access this service uses; being final, it cannot be replaced after
     * construction.
     */
    private final GluttonMainDataRecordMapper gluttonMainDataRecordMapper;

    /**
     * Spring passes in the mapper bean when it creates this service.
     */
    public GluttonDealMainDataRecordBusiServiceImpl(GluttonMainDataRecordMapper gluttonMainDataRecordMapper) {
        this.gluttonMainDataRecordMapper = gluttonMainDataRecordMapper;
    }

    /**
     * 批量新增主数据记录
     */
    @Override
    public GluttonDealMainDataRecordBusiRspBO addMainDataRecordList(GluttonDealMainDataRecordBusiReqBO busiReqBO) {
        //响应
        GluttonDealMainDataRecordBusiRspBO busiRspBO = GluttonRspUtil.getSuccessRspBo(GluttonDealMainDataRecordBusiRspBO.class);
        //数据合法性校验
        if (CollectionUtils.isEmpty(busiReqBO.getDataRecordPoList())) {
            // A null or empty list is rejected here, so insertBatch is never called without
            // records.
            throw new GluttonBusinessException(GluttonRspConstants.RESP_CODE_ERROR, "入参对象属性[dataRecordPoList]不能为空");
        }
        //批量插入主数据记录
        gluttonMainDataRecordMapper.insertBatch(busiReqBO.getDataRecordPoList());
        // The insertBatch result is not checked, so whenever it returns, the caller gets the
        // success response built at the start.
        return busiRspBO;
    }

}
