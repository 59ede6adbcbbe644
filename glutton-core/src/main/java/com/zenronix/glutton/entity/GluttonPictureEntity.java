/*
 * Records where one picture goes in a sheet, as a row and column number, and the path of its file.
 */
package com.zenronix.glutton.entity;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * Lombok maps MODULE access to package level, so outside code builds instances with builder(), for
 * example rowNum(2).columnNum(3).
 */
@AllArgsConstructor(access = AccessLevel.MODULE)
@Builder
@ToString
@Data
/**
 * 解析插入图片的信息实体类
 */
public class GluttonPictureEntity implements Serializable {

    private static final long serialVersionUID = 1994218115519731470L;

    /**
     * 行号
     */
    private Integer rowNum;
    /**
     * 列号
     */
    private Integer columnNum;
    /**
     * 输出的文件路径
     */
    private String picturePath;
}
