/*
 * Carries one invoice comparison result as a serializable data holder: the differences between
 * order and invoice tax-inclusive, tax-exclusive and tax totals and item counts, plus the linked
 * order items, invoices, order-invoice record and per-item results. Lombok generates the
 * accessors, toString, and equals/hashCode over all instance fields, nested lists included.
 */
package com.zenronix.glutton.task.custom.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 发票比对结果
 */
@EqualsAndHashCode
@Data
@ToString
public class DycProFscInvoiceCheckResultDTO implements Serializable {

    /**
     * Fixed stream identifier; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 8842373965823010001L;
    /**
     * 主键
     */
    private Long id;

    /**
     * 比对结果
     */
    private String cmpResult;

    /**
     * 订单与发票价税总额差额
     */
    private BigDecimal amountMargin;

    /**
     * 订单与发票不含税总额差额
     */
    private BigDecimal untaxAmtMargin;

    /**
     * 订单与发票税总额差额
     */
    private BigDecimal taxMargin;

    /**
     * 订单与发票的商品项个数差额
     */
    private Integer itemNumMargin;

    /**
     * 创建时间
     */
    private Date createTime;

    /**
     * 创建人ID
     */
    private Long createOperId;

    /**
     * 创建人名称
     */
    private String createOperName;

    /**
     * 财务订单ID
     */
    private Long fscOrderId;

    /**
     * 财务订单商品明细列表
     */
    private List<DycProFscOrderItemDTO> fscOrderItemList;

    /**
     * 发票明细列表
     */
    private List<DycProFscInvoiceDTO> fscInvoiceList;

    /**
     * 订单发票明细
     */
    private DycProFscOrderInvoiceDTO fscOrderInvoice;

    /**
     * 发票比对结果商品明细
     */
    private List<DycProFscInvoiceCheckResultItemDTO> dycProFscInvoiceCheckResultItemDTOs;

}
