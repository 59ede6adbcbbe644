/*
 * Adds no fields of its own, so its Lombok equals and hashCode rest on GluttonRspBaseBO's, which
 * callSuper = true makes them call.
 */
package com.zenronix.glutton.atom.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 请求参数校验响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonReqParamAtomRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = -2092666009680038874L;

}
