/*
 * Response that adds no fields to the base response, so callers read only the inherited result
 * fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 图片压缩包上传响应
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonUploadZipRspBO extends GluttonRspBaseBO {

    private static final long serialVersionUID = 6850532611685967610L;

}
