/*
 * Response carrying a template path and a file content string alongside the inherited result
 * fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 模板上传、失败数据下载响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonUploadTemplateRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = 4793455265587687375L;

    private String templatePath;
    private String fileContent;
}
