/*
 * Serializable data holder for one main data record: its ID, line number, task ID, primary key,
 * content, status and failure reason, along with list-valued ID fields and an ordering string
 * carried in the same object.
 */
package com.zenronix.glutton.dao.po;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every instance field,
 * including the three list fields.
 */
@Data
public class GluttonMainDataRecordPo implements Serializable {
    /**
     * Fixed so Java serialization keeps accepting previously written instances; a different value
     * makes those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1148150219602176496L;
    /**
     * 记录ID
     */
    private Long recordId;
    /**
     * 记录ID集合
     */
    private List<Long> recordIdList;
    /**
     * 行号
     */
    private Integer linenum;
    /**
     * 任务编号
     */
    private Long taskId;
    /**
     * 任务编号列表
     */
    private List<Long> taskIdList;
    /**
     * 主键ID
     */
    private String primaryId;
    /**
     * 主键集合
     */
    private List<String> primaryIdList;
    /**
     * 数据内容
     */
    private String dataContent;
    /**
     * 状态
     */
    private Integer status;
    /**
     * 失败原因
     */
    private String failReason;
    /**
     * 排序参数
     */
    private String orderBy;
}
