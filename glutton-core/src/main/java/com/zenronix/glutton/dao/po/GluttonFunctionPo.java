/*
 * Serializable Lombok bean of a function row that also carries its service's name and URL and its
 * template's name, path, type and mapping, plus creation and update data. templateType is an
 * Integer here but a String in GluttonTemplatePo and GluttonDealTemplateBusiReqBO, so copying it
 * across needs a conversion.
 */
package com.zenronix.glutton.dao.po;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 功能；服务、模板字段来自关联查询
 */
@Data
public class GluttonFunctionPo implements Serializable {

    private static final long serialVersionUID = 5384859269399441301L;

    private Long functionId;
    private String functionName;
    private String functionCode;
    private String appModule;
    private Long serviceId;
    private String serviceName;
    private String serviceUrl;
    private Long templateId;
    private String templateName;
    private String templatePath;
    private Integer templateType;
    private String mapping;
    private Date createTime;
    private Date createTimeStart;
    private Date createTimeEnd;
    private String creatorName;
    private Date updateTime;
    private String updateName;
}
