/*
 * Serializable Lombok bean with every field of GluttonDealTemplateBusiReqBO under the same name
 * and type, plus Date fields createTime and updateTime.
 */
package com.zenronix.glutton.dao.po;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 模板
 */
@Data
public class GluttonTemplatePo implements Serializable {

    private static final long serialVersionUID = 6024895632408724483L;

    private Long templateId;
    private String templateName;
    private String templateType;
    private String templatePath;
    private String mapping;
    private String appModule;
    private Date createTime;
    private String creatorName;
    private Date updateTime;
    private String updateName;
}
