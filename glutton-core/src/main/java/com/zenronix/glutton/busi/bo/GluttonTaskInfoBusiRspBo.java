/*
 * Adds nothing to GluttonRspBaseBO, so two instances are equal exactly when the superclass's
 * equals, called through callSuper = true, says so.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务进度更新响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonTaskInfoBusiRspBo extends GluttonRspBaseBO {

    private static final long serialVersionUID = -4828213364629777022L;

}
