/*
 * Carries nothing beyond GluttonRspBaseBO; with callSuper = true, its generated equals and
 * hashCode defer to the superclass's.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务删除响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealTaskBusiRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = -5819971453589652990L;

}
