/*
 * Serializable pair of one dictionary value and its description, with Lombok-generated accessors,
 * equals and hashCode.
 */
package com.zenronix.glutton.api.bo;

import lombok.Data;

import java.io.Serializable;

/**
 * 数据字典值信息
 */
@Data
public class GluttonDicDataBO implements Serializable {

    private static final long serialVersionUID = -6445957427694660082L;
    /**
     * 字典值
     */
    private String typeValue;
    /**
     * 字典值描述
     */
    private String typeValueInfo;


}
