/*
 * Serializable Lombok bean with exactly the seven fields of GluttonDataRecordPo, the same names
 * and types, so either copies into the other directly.
 */
package com.zenronix.glutton.dao.po;

import java.io.Serializable;

import lombok.Data;

/**
 * 子表数据记录
 */
@Data
public class GluttonSubDataRecordPo implements Serializable {

    private static final long serialVersionUID = -5376200300312766083L;

    private Long recordId;
    private Long taskId;
    private Integer linenum;
    private String primaryId;
    private String dataContent;
    private String relParentId;
    private String parentFieldCode;
}
