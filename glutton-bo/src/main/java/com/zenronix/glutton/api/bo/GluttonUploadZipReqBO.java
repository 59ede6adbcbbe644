/*
 * Request for a zip upload, carrying a File, a file URL, a directory to unzip into, an attachment
 * name, a service code and raw request parameters as a string. Lombok generates accessors and
 * toString, and equals/hashCode also compare the base request fields.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqBaseBO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.io.File;

@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonUploadZipReqBO extends GluttonReqBaseBO{

    private static final long serialVersionUID = -2719398779096464803L;
    /**
     * 服务编码
     */
    private String functionCode;
    /**
     * 文件
     */
    private File file;
    /**
     * 解压目录
     */
    private String unZipDir;
    /**
     * 附件名称
     */
    private String attachmentName;
    /**
     * 文件url
     */
    private String fileUrl;
    /**
     * 请求参数
     */
    private String requestParam;

}
