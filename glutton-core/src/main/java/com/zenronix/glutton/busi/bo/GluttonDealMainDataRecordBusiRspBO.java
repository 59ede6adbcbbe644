/*
 * Declares no fields beyond GluttonRspBaseBO, so equality and hashing come from the superclass
 * methods that callSuper = true makes Lombok call.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 主表数据记录新增响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealMainDataRecordBusiRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = -3597364383162086857L;

}
