/*
 * Adds no fields to GluttonRspBaseBO, so its Lombok equals and hashCode depend only on the
 * superclass's, called through callSuper = true.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 服务新增、修改、删除响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealServiceBusiRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = 4200467474061010068L;

}
