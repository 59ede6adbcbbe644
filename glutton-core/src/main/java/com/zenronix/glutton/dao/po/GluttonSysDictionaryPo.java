/*
 * Serializable holder for one dictionary entry: code, parent code, system code, title, order,
 * description, creator and updater IDs with their times, and a delete flag. It also holds start
 * and end dates for both times, a parent-code list and an ordering string. Lombok @Data generates
 * accessors for every field; for the field pCode they are getPCode and setPCode.
 */
package com.zenronix.glutton.dao.po;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 字典表
 */
@Data
public class GluttonSysDictionaryPo implements Serializable {

    /**
     * Pins the serialized version, so instances written under one value fail to deserialize with
     * InvalidClassException once it changes.
     */
    private static final long serialVersionUID = -7031319833060295316L;

    /**
     * 字典code
     */
    private String code;
    /**
     * 父字典code
     */
    private String pCode;
    /**
     * 父字典code集合
     */
    private List<String> pCodeList;
    /**
     * 字典系统编码
     */
    private String sysCode;
    /**
     * 字典标题
     */
    private String title;
    /**
     * 排序id
     */
    private Integer orderId;
    /**
     * 说明
     */
    private String descrip;
    /**
     * 创建人ID
     */
    private Long createUid;
    /**
     * 创建时间
     */
    private Date createTm;
    /**
     * 创建时间--开始
     */
    private Date createTmStart;
    /**
     * 创建时间--结束
     */
    private Date createTmEnd;
    /**
     * 更新人ID
     */
    private Long updateUid;
    /**
     * 更新时间
     */
    private Date updateTm;
    /**
     * 更新时间--开始
     */
    private Date updateTmStart;
    /**
     * 更新时间--结束
     */
    private Date updateTmEnd;
    /**
     * 删除标识
     */
    private Integer delFlag;
    /**
     * 排序参数
     */
    private String orderBy;
}
