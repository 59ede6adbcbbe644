/*
 * Holds no fields of its own; its generated equals and hashCode call GluttonRspBaseBO's through
 * callSuper = true and add nothing else.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 模板新增、修改、删除响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealTemplateBusiRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = -4695460975062358249L;

}
