/*
 * Response wrapping one GluttonServiceDataBO alongside the inherited result fields; service add,
 * edit and delete return it, and so does the service detail query.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 服务新增、修改、删除、详情响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealServiceRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = -4379040147564141760L;

    private GluttonServiceDataBO gluttonServiceDataBO;
}
