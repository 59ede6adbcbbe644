/*
 * Serializable Lombok bean whose seven fields match GluttonSubDataRecordPo's one to one by name
 * and type, so values copy across field by field.
 */
package com.zenronix.glutton.dao.po;

import java.io.Serializable;

import lombok.Data;

/**
 * 主表、子表数据记录（批量新增）
 */
@Data
public class GluttonDataRecordPo implements Serializable {

    private static final long serialVersionUID = -7107794583908552339L;

    private Long recordId;
    private Long taskId;
    private Integer linenum;
    private String primaryId;
    private String dataContent;
    private String relParentId;
    private String parentFieldCode;
}
