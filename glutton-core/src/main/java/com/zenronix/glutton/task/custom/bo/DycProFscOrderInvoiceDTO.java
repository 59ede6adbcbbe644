/*
 * Serializable Lombok bean that declares no fields besides its serialVersionUID.
 */
package com.zenronix.glutton.task.custom.bo;

import java.io.Serializable;

import lombok.Data;

/**
 * 结算单发票信息
 */
@Data
public class DycProFscOrderInvoiceDTO implements Serializable {

    private static final long serialVersionUID = 4030470382837833719L;

}
