/*
 * Serializable Lombok bean with no fields apart from its serialVersionUID.
 */
package com.zenronix.glutton.task.custom.bo;

import java.io.Serializable;

import lombok.Data;

/**
 * 结算单订单明细
 */
@Data
public class DycProFscOrderItemDTO implements Serializable {

    private static final long serialVersionUID = 1154242571897895328L;

}
