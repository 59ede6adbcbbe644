/*
 * Response that adds no fields to the base response, so callers read only the inherited result
 * fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批量导入响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonBatchImportRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = 6915296065636890518L;

}
