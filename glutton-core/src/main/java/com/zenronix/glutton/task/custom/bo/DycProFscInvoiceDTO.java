/*
 * Serializable Lombok bean of one invoice: an order number, type text, buyer's name, tax number,
 * address, phone, bank and account, invoice code, number, check code and date as strings, amt,
 * untaxAmt and taxAmt as BigDecimal, and a list of DycProFscInvoiceItemDTO lines.
 */
package com.zenronix.glutton.task.custom.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import lombok.Data;

/**
 * 发票：结算单信息页与开票明细页的发票头，含开票明细
 */
@Data
public class DycProFscInvoiceDTO implements Serializable {

    private static final long serialVersionUID = 4431094357628463811L;

    private String fscOrderNo;
    private String invoiceTypeStr;
    private String buyName;
    private String taxNo;
    private String address;
    private String phone;
    private String bank;
    private String account;
    private String invoiceCode;
    private String invoiceNo;
    private String verificationCode;
    private String billDate;
    private BigDecimal amt;
    private BigDecimal untaxAmt;
    private BigDecimal taxAmt;
    private List<DycProFscInvoiceItemDTO> invoiceItemDTOS;
}
