/*
 * Serializable Lombok bean holding one task id; @Data generates its accessors, equals, hashCode
 * and toString.
 */
package com.zenronix.glutton.atom.bo;

import java.io.Serializable;

import lombok.Data;

/**
 * 数据记录请求
 */
@Data
public class GluttonRecordAtomReqBo implements Serializable {

    private static final long serialVersionUID = 7322844406622319697L;

    private Long taskId;
}
