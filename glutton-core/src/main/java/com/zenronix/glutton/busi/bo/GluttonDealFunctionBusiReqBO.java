/*
 * Extends GluttonReqBaseBO with a function's id, name, code and module, the ids of a linked
 * service and template, and creator and updater names; Lombok's equals and hashCode also call the
 * superclass's.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 功能新增、修改、删除请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealFunctionBusiReqBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = 7752102777077138150L;

    private Long functionId;
    private String functionName;
    private String functionCode;
    private String appModule;
    private Long serviceId;
    private Long templateId;
    private String creatorName;
    private String updateName;
}
