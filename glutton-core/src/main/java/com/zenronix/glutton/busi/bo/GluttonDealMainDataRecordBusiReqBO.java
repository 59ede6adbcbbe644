/*
 * Request for adding parent parameter records in bulk, carrying DAO-layer persistence objects in
 * one list on top of the base request fields.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;
import com.zenronix.glutton.dao.po.GluttonDataRecordPo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 排程父参数记录表请求结构体
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealMainDataRecordBusiReqBO extends GluttonReqBaseBO {


    private static final long serialVersionUID = 917348416340244144L;
    private List<GluttonDataRecordPo> dataRecordPoList;

}
