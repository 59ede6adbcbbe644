/*
 * One request shape shared by template add, edit, delete and detail. templateType is a String
 * here, templatePath is the stored file location, and mapping is the column-mapping text, which
 * the tests supply as JSON such as ORDER_MAPPING.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 模板新增、修改、删除、详情请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealTemplateReqBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = -2255000611796767072L;

    private Long templateId;
    private String templateName;
    private String templateType;
    private String templatePath;
    private String mapping;
    private String appModule;
}
