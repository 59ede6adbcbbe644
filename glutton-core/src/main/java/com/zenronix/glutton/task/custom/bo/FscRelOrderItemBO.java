/*
 * Serializable Lombok bean of one line: a Long SKU id, BigDecimal price, num and otherNum, and a
 * remark string.
 */
package com.zenronix.glutton.task.custom.bo;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

/**
 * 对账单关联订单明细
 */
@Data
public class FscRelOrderItemBO implements Serializable {

    private static final long serialVersionUID = 3082952422560310027L;

    private Long skuId;
    private BigDecimal price;
    private BigDecimal num;
    private BigDecimal otherNum;
    private String remark;
}
