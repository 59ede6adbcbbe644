/*
 * Response that wraps one template data object on top of the base response fields, which also
 * count in equals and hashCode.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 模板数据响应对象BO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealTemplateRspBO extends GluttonRspBaseBO {
    private static final long serialVersionUID = 4515672537209061701L;

    private GluttonTemplateDataBO gluttonTemplateDataBO;
}
