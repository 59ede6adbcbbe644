/*
 * Lombok bean, built through its generated builder, pairing a file name with a path.
 */
package com.zenronix.glutton.task.bo;

import lombok.Builder;
import lombok.Data;

/**
 * 解压后的图片文件：文件名与本地路径
 */
@Data
@Builder
public class ImageFileInfoData {

    private String fileName;

    private String filePath;
}
