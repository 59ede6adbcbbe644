/*
 * Response that adds no fields to the base response, so callers read only the inherited result
 * fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 校验响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonValidateServiceRspBo extends GluttonRspBaseBO {

    private static final long serialVersionUID = -6037224085822156941L;

}
