/*
 * Response wrapping one GluttonFunctionDataBO alongside the inherited result fields; function add,
 * edit and delete return it, and so does the function detail query.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 功能新增、修改、删除、详情响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealFunctionRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = 428838854104497619L;

    private GluttonFunctionDataBO gluttonFunctionDataBO;
}
