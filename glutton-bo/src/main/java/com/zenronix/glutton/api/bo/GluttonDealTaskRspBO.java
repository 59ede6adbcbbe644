/*
 * Response for task deletion that adds no fields to the base response, so callers read only the
 * inherited result fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务删除响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealTaskRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = 5550638754094425528L;

}
