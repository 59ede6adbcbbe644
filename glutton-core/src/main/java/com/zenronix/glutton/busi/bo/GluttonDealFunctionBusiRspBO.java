/*
 * Adds nothing to GluttonRspBaseBO; its generated equals and hashCode compare only what the
 * superclass's versions compare, through callSuper = true.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 功能新增、修改、删除响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealFunctionBusiRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = -5560487361393533402L;

}
