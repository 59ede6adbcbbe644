/*
 * Response that adds nothing to the base response, so callers read only the inherited result
 * fields such as respCode and respDesc.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 批量导入记录失效响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonBatchImportInvalidateRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = 5762770715825274489L;

}
