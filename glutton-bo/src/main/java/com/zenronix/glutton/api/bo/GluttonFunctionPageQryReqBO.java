/*
 * Holds filters for a paged query of functions: id, name, application module, service and template
 * ids, and a creation-time window from createTimeStart to createTimeEnd. Paging fields come from
 * the base class.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqPageBaseBO;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Because of callSuper, equality includes the inherited paging fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonFunctionPageQryReqBO extends GluttonReqPageBaseBO {

    private static final long serialVersionUID = -3773842255921732381L;

    /**
     * 功能ID
     */
    private Long functionId;

    /**
     * 功能名称
     */
    private String functionName;

    /**
     * 应用模块
     */
    private String appModule;

    /**
     * 提供的服务ID
     */
    private Long serviceId;

    /**
     * 模板ID
     */
    private Long templateId;
    /**
     * 创建时间-开始
     */
    private Date createTimeStart;
    /**
     * 创建时间-截止
     */
    private Date createTimeEnd;
}
