/*
 * Display row for one template: its id and name, its type code with a display string, its stored
 * path and mapping text, and its app module code with a display string, plus creator and updater
 * names and times.
 */
package com.zenronix.glutton.api.bo;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 模板
 */
@Data
public class GluttonTemplateDataBO implements Serializable {

    private static final long serialVersionUID = 2372527734455724568L;

    private Long templateId;
    private String templateName;
    private String templateType;
    private String templateTypeStr;
    private String templatePath;
    private String mapping;
    private String appModule;
    private String appModuleStr;
    private Date createTime;
    private String creatorName;
    private Date updateTime;
    private String updateName;
}
