/*
 * Extends GluttonReqBaseBO with a template's id, name, type, path, mapping text, module, and
 * creator and updater names; all of them match GluttonTemplatePo's fields by name and type,
 * templateType included as a String.
 */
package com.zenronix.glutton.busi.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 模板新增、修改、删除请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonDealTemplateBusiReqBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = 328434982040964874L;

    private Long templateId;
    private String templateName;
    private String templateType;
    private String templatePath;
    private String mapping;
    private String appModule;
    private String creatorName;
    private String updateName;
}
