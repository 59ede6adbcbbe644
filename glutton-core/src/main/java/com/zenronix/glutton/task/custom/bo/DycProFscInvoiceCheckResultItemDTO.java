/*
 * Carries one compared line of an invoice check as a plain mutable bean. It holds a record id, a
 * settlement-order id and a comparison result string. It then holds two parallel groups of twenty
 * fields: order, acceptance and product data without a prefix, and the same twenty under an
 * "invoice" prefix. Callers fill an instance through the setters and read it back through the
 * getters; nothing here computes or checks the comparison itself. equals, hashCode and toString
 * each walk all 43 fields in declaration order, so a field added later must be added to all three.
 */
package com.zenronix.glutton.task.custom.bo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Implements Serializable so instances can be written to byte streams, which needs every field
 * type to be serializable too; Long, String, Integer and BigDecimal all are. The class has no
 * constructor of its own, so the implicit no-argument one leaves every field null until a setter
 * runs.
 */
public class DycProFscInvoiceCheckResultItemDTO implements Serializable {

    /**
     * The fixed version id keeps streams written by one build readable by another as long as the
     * field layout stays compatible. Changing this number makes Java serialization reject older
     * streams with InvalidClassException when they are read.
     */
    private static final long serialVersionUID = 8842373965823010006L;

    /**
     * 主键id
     */
    private Long id;
    
    /**
     * 结算单id
     */
    private Long fscOrderId;
    
    /**
     * 明细比对结果
     */
    private String cmpResult;

    /**
     * 订单id
     */
    private Long orderId;

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 外部订单号
     */
    private String extOrderNo;

    /**
     * 验收单id
     */
    private Long acceptOrderId;

    /**
     * 验收单号
     */
    private String acceptOrderNo;

    /**
     * 商品id
     */
    private Long skuId;

    /**
     * 外部商品id
     */
    private String skuIdExt;

    /**
     * 商品名称
     */
    private String skuName;

    /**
     * 商品编码
     */
    private String skuNo;

    /**
     * 规格
     */
    private String spec;

    /**
     * 型号
     */
    private String model;

    /**
     * 含税单价
     */
    private BigDecimal price;

    /**
     * 含税金额
     */
    private BigDecimal amt;

    /**
     * 不含税金额
     */
    private BigDecimal untaxAmt;

    /**
     * 税率
     */
    private BigDecimal taxRate;

    /**
     * 税额
     */
    private BigDecimal taxAmt;

    /**
     * 计量单位
     */
    private String unit;

    /**
     * 税收分类编码
     */
    private String taxCode;

    /**
     * 数量
     */
    private BigDecimal num;

    /**
     * 单位精度
     */
    private Integer unitDigit;

    /**
     * 发票订单id
     */
    private Long invoiceOrderId;

    /**
     * 发票订单编号
     */
    private String invoiceOrderNo;

    /**
     * 外部订单号
     */
    private String invoiceExtOrderNo;

    /**
     * 验收单id
     */
    private Long invoiceAcceptOrderId;

    /**
     * 验收单号
     */
    private String invoiceAcceptOrderNo;

    /**
     * 商品id
     */
    private Long invoiceSkuId;

    /**
     * 外部商品id
     */
    private String invoiceSkuIdExt;

    /**
     * 商品名称
     */
    private String invoiceSkuName;

    /**
     * 商品编码
     */
    private String invoiceSkuNo;

    /**
     * 规格
     */
    private String invoiceSpec;

    /**
     * 型号
     */
    private String invoiceModel;

    /**
     * 含税单价
     */
    private BigDecimal invoicePrice;

    /**
     * 含税金额
     */
    private BigDecimal invoiceAmt;

    /**
     * 不含税金额
     */
    private BigDecimal invoiceUntaxAmt;

    /**
     * 税率
     */
    private BigDecimal invoiceTaxRate;

    /**
     * 税额
     */
    private BigDecimal invoiceTaxAmt;

    /**
     * 计量单位
     */
    private String invoiceUnit;

    /**
     * 税收分类编码
     */
    private String invoiceTaxCode;

    /**
     * 数量
     */
    private BigDecimal invoiceNum;

    /**
     * 单位精度
     */
    private Integer invoiceUnitDigit;

    /**
     * Each getter returns the field as stored, with no defaulting or copying. An unset field comes
     * back as null, so callers that unbox or do arithmetic must check for null first.
     */
    public Long getId() {
        return id;
    }

    public Long getFscOrderId() {
        return fscOrderId;
    }

    /**
     * cmpResult is a free-form String that this class never reads or interprets. Whatever code
     * builds the item decides its values, and equals compares it exactly, case and whitespace
     * included.
     */
    public String getCmpResult() {
        return cmpResult;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getExtOrderNo() {
        return extOrderNo;
    }

    public Long getAcceptOrderId() {
        return acceptOrderId;
    }

    public String getAcceptOrderNo() {
        return acceptOrderNo;
    }

    public Long getSkuId() {
        return skuId;
    }

    public String getSkuIdExt() {
        return skuIdExt;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public String getSpec() {
        return spec;
    }

    public String getModel() {
        return model;
    }

    /**
     * The five BigDecimal amounts on the order side (price, amt, untaxAmt, taxRate, taxAmt) are
     * returned as the same object references that were set. BigDecimal is immutable, so sharing
     * them cannot let a caller change this item's state through the returned value.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getAmt() {
        return amt;
    }

    public BigDecimal getUntaxAmt() {
        return untaxAmt;
    }

    public BigDecimal getTaxRate() {
        return taxRate;
    }

    public BigDecimal getTaxAmt() {
        return taxAmt;
    }

    public String getUnit() {
        return unit;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public BigDecimal getNum() {
        return num;
    }

    /**
     * unitDigit is an Integer and may be null. Nothing here uses it to round num or any amount, so
     * any scaling by it happens in the callers.
     */
    public Integer getUnitDigit() {
        return unitDigit;
    }

    /**
     * The getters from here to the end mirror the unprefixed group one for one, with the same Java
     * types. That lets a caller read a field and its invoice counterpart side by side for a
     * comparison, for example getNum() against getInvoiceNum().
     */
    public Long getInvoiceOrderId() {
        return invoiceOrderId;
    }

    public String getInvoiceOrderNo() {
        return invoiceOrderNo;
    }

    public String getInvoiceExtOrderNo() {
        return invoiceExtOrderNo;
    }

    public Long getInvoiceAcceptOrderId() {
        return invoiceAcceptOrderId;
    }

    public String getInvoiceAcceptOrderNo() {
        return invoiceAcceptOrderNo;
    }

    public Long getInvoiceSkuId() {
        return invoiceSkuId;
    }

    public String getInvoiceSkuIdExt() {
        return invoiceSkuIdExt;
    }

    public String getInvoiceSkuName() {
        return invoiceSkuName;
    }

    public String getInvoiceSkuNo() {
        return invoiceSkuNo;
    }

    public String getInvoiceSpec() {
        return invoiceSpec;
    }

    public String getInvoiceModel() {
        return invoiceModel;
    }

    /**
     * Like getPrice, this returns the stored invoice-side BigDecimal unchanged. A comparison
     * written against it should decide for itself whether scale matters, because equals in this
     * class treats 10.0 and 10.00 as different.
     */
    public BigDecimal getInvoicePrice() {
        return invoicePrice;
    }

    public BigDecimal getInvoiceAmt() {
        return invoiceAmt;
    }

    public BigDecimal getInvoiceUntaxAmt() {
        return invoiceUntaxAmt;
    }

    public BigDecimal getInvoiceTaxRate() {
        return invoiceTaxRate;
    }

    public BigDecimal getInvoiceTaxAmt() {
        return invoiceTaxAmt;
    }

    public String getInvoiceUnit() {
        return invoiceUnit;
    }

    public String getInvoiceTaxCode() {
        return invoiceTaxCode;
    }

    public BigDecimal getInvoiceNum() {
        return invoiceNum;
    }

    /**
     * This is the last getter; toString calls these getters rather than reading the fields
     * directly, so an override in a subclass changes the printed text as well.
     */
    public Integer getInvoiceUnitDigit() {
        return invoiceUnitDigit;
    }

    /**
     * Setters assign with no validation, trimming or null check, so null, empty strings, negative
     * amounts or a zero quantity are all stored as given. They also change fields that hashCode
     * reads, so an instance that is modified while inside a HashSet or used as a HashMap key will
     * no longer be found there.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setFscOrderId(Long fscOrderId) {
        this.fscOrderId = fscOrderId;
    }

    /**
     * Any String is accepted as the comparison result, including null. Because equals includes
     * this field, two items that differ only in cmpResult are not equal.
     */
    public void setCmpResult(String cmpResult) {
        this.cmpResult = cmpResult;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setExtOrderNo(String extOrderNo) {
        this.extOrderNo = extOrderNo;
    }

    public void setAcceptOrderId(Long acceptOrderId) {
        this.acceptOrderId = acceptOrderId;
    }

    public void setAcceptOrderNo(String acceptOrderNo) {
        this.acceptOrderNo = acceptOrderNo;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public void setSkuIdExt(String skuIdExt) {
        this.skuIdExt = skuIdExt;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Stores the reference passed in. A value with a different scale, such as 5 versus 5.00,
     * becomes a different equals and hashCode outcome for the whole item even though the numeric
     * value is the same.
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setAmt(BigDecimal amt) {
        this.amt = amt;
    }

    public void setUntaxAmt(BigDecimal untaxAmt) {
        this.untaxAmt = untaxAmt;
    }

    public void setTaxRate(BigDecimal taxRate) {
        this.taxRate = taxRate;
    }

    public void setTaxAmt(BigDecimal taxAmt) {
        this.taxAmt = taxAmt;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public void setNum(BigDecimal num) {
        this.num = num;
    }

    /**
     * No range is enforced, so zero, negative or null precision values pass straight through to
     * the field.
     */
    public void setUnitDigit(Integer unitDigit) {
        this.unitDigit = unitDigit;
    }

    /**
     * The invoice-side setters follow the same rule as the order-side ones: plain assignment with
     * no check against the matching unprefixed field. Nothing stops one side being filled while
     * the other stays null.
     */
    public void setInvoiceOrderId(Long invoiceOrderId) {
        this.invoiceOrderId = invoiceOrderId;
    }

    public void setInvoiceOrderNo(String invoiceOrderNo) {
        this.invoiceOrderNo = invoiceOrderNo;
    }

    public void setInvoiceExtOrderNo(String invoiceExtOrderNo) {
        this.invoiceExtOrderNo = invoiceExtOrderNo;
    }

    public void setInvoiceAcceptOrderId(Long invoiceAcceptOrderId) {
        this.invoiceAcceptOrderId = invoiceAcceptOrderId;
    }

    public void setInvoiceAcceptOrderNo(String invoiceAcceptOrderNo) {
        this.invoiceAcceptOrderNo = invoiceAcceptOrderNo;
    }

    public void setInvoiceSkuId(Long invoiceSkuId) {
        this.invoiceSkuId = invoiceSkuId;
    }

    public void setInvoiceSkuIdExt(String invoiceSkuIdExt) {
        this.invoiceSkuIdExt = invoiceSkuIdExt;
    }

    public void setInvoiceSkuName(String invoiceSkuName) {
        this.invoiceSkuName = invoiceSkuName;
    }

    public void setInvoiceSkuNo(String invoiceSkuNo) {
        this.invoiceSkuNo = invoiceSkuNo;
    }

    public void setInvoiceSpec(String invoiceSpec) {
        this.invoiceSpec = invoiceSpec;
    }

    public void setInvoiceModel(String invoiceModel) {
        this.invoiceModel = invoiceModel;
    }

    /**
     * Like setPrice, this stores the given reference without rescaling it, so the invoice price
     * keeps whatever scale it arrived with.
     */
    public void setInvoicePrice(BigDecimal invoicePrice) {
        this.invoicePrice = invoicePrice;
    }

    public void setInvoiceAmt(BigDecimal invoiceAmt) {
        this.invoiceAmt = invoiceAmt;
    }

    public void setInvoiceUntaxAmt(BigDecimal invoiceUntaxAmt) {
        this.invoiceUntaxAmt = invoiceUntaxAmt;
    }

    public void setInvoiceTaxRate(BigDecimal invoiceTaxRate) {
        this.invoiceTaxRate = invoiceTaxRate;
    }

    public void setInvoiceTaxAmt(BigDecimal invoiceTaxAmt) {
        this.invoiceTaxAmt = invoiceTaxAmt;
    }

    public void setInvoiceUnit(String invoiceUnit) {
        this.invoiceUnit = invoiceUnit;
    }

    public void setInvoiceTaxCode(String invoiceTaxCode) {
        this.invoiceTaxCode = invoiceTaxCode;
    }

    public void setInvoiceNum(BigDecimal invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    /**
     * This is the last setter. Callers that build an item usually fill both sides before handing
     * it on, since equals, hashCode and toString read every field and do not need any particular
     * call order.
     */
    public void setInvoiceUnitDigit(Integer invoiceUnitDigit) {
        this.invoiceUnitDigit = invoiceUnitDigit;
    }

    /**
     * equals compares every one of the 43 fields through its getter and stops at the first
     * difference. Two nulls count as equal, and a null against a non-null value counts as
     * different.
     */
    @Override
    public boolean equals(Object o) {
        // The identity shortcut returns true for the same instance without reading any field,
        // which also makes the method reflexive even if a getter were overridden.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here instead of throwing. An
        // object of an unrelated type is rejected before the cast on the next line can fail.
        if (!(o instanceof DycProFscInvoiceCheckResultItemDTO)) return false;
        final DycProFscInvoiceCheckResultItemDTO other = (DycProFscInvoiceCheckResultItemDTO) o;
        // The check is asked of the other object, not of this one. A subclass that overrides
        // canEqual can refuse equality with plain instances of this class, so a.equals(b) and
        // b.equals(a) still give the same answer.
        if (!other.canEqual(this)) return false;
        // Fields are read through getters, not directly, so a subclass that overrides a getter
        // changes what is compared.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // This ternary is the null-safe test used for every field: if this side is null, the two
        // are equal only when the other is null too; otherwise the value's own equals decides. For
        // example, ids 5 and 5 pass, and null against 5 returns false.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$fscOrderId = this.getFscOrderId();
        final Object other$fscOrderId = other.getFscOrderId();
        if (this$fscOrderId == null ? other$fscOrderId != null : !this$fscOrderId.equals(other$fscOrderId))
            return false;
        final Object this$cmpResult = this.getCmpResult();
        final Object other$cmpResult = other.getCmpResult();
        if (this$cmpResult == null ? other$cmpResult != null : !this$cmpResult.equals(other$cmpResult)) return false;
        final Object this$orderId = this.getOrderId();
        final Object other$orderId = other.getOrderId();
        if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) return false;
        final Object this$orderNo = this.getOrderNo();
        final Object other$orderNo = other.getOrderNo();
        if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) return false;
        final Object this$extOrderNo = this.getExtOrderNo();
        final Object other$extOrderNo = other.getExtOrderNo();
        if (this$extOrderNo == null ? other$extOrderNo != null : !this$extOrderNo.equals(other$extOrderNo))
            return false;
        final Object this$acceptOrderId = this.getAcceptOrderId();
        final Object other$acceptOrderId = other.getAcceptOrderId();
        if (this$acceptOrderId == null ? other$acceptOrderId != null : !this$acceptOrderId.equals(other$acceptOrderId))
            return false;
        final Object this$acceptOrderNo = this.getAcceptOrderNo();
        final Object other$acceptOrderNo = other.getAcceptOrderNo();
        if (this$acceptOrderNo == null ? other$acceptOrderNo != null : !this$acceptOrderNo.equals(other$acceptOrderNo))
            return false;
        final Object this$skuId = this.getSkuId();
        final Object other$skuId = other.getSkuId();
        if (this$skuId == null ? other$skuId != null : !this$skuId.equals(other$skuId)) return false;
        final Object this$skuIdExt = this.getSkuIdExt();
        final Object other$skuIdExt = other.getSkuIdExt();
        if (this$skuIdExt == null ? other$skuIdExt != null : !this$skuIdExt.equals(other$skuIdExt)) return false;
        final Object this$skuName = this.getSkuName();
        final Object other$skuName = other.getSkuName();
        if (this$skuName == null ? other$skuName != null : !this$skuName.equals(other$skuName)) return false;
        final Object this$skuNo = this.getSkuNo();
        final Object other$skuNo = other.getSkuNo();
        if (this$skuNo == null ? other$skuNo != null : !this$skuNo.equals(other$skuNo)) return false;
        final Object this$spec = this.getSpec();
        final Object other$spec = other.getSpec();
        if (this$spec == null ? other$spec != null : !this$spec.equals(other$spec)) return false;
        final Object this$model = this.getModel();
        final Object other$model = other.getModel();
        if (this$model == null ? other$model != null : !this$model.equals(other$model)) return false;
        final Object this$price = this.getPrice();
        final Object other$price = other.getPrice();
        // BigDecimal.equals compares scale as well as value, so a price of 12.5 and one of 12.50
        // make the items unequal. The same rule holds for every BigDecimal field below, including
        // num and the tax rate.
        if (this$price == null ? other$price != null : !this$price.equals(other$price)) return false;
        final Object this$amt = this.getAmt();
        final Object other$amt = other.getAmt();
        if (this$amt == null ? other$amt != null : !this$amt.equals(other$amt)) return false;
        final Object this$untaxAmt = this.getUntaxAmt();
        final Object other$untaxAmt = other.getUntaxAmt();
        if (this$untaxAmt == null ? other$untaxAmt != null : !this$untaxAmt.equals(other$untaxAmt)) return false;
        final Object this$taxRate = this.getTaxRate();
        final Object other$taxRate = other.getTaxRate();
        if (this$taxRate == null ? other$taxRate != null : !this$taxRate.equals(other$taxRate)) return false;
        final Object this$taxAmt = this.getTaxAmt();
        final Object other$taxAmt = other.getTaxAmt();
        if (this$taxAmt == null ? other$taxAmt != null : !this$taxAmt.equals(other$taxAmt)) return false;
        final Object this$unit = this.getUnit();
        final Object other$unit = other.getUnit();
        if (this$unit == null ? other$unit != null : !this$unit.equals(other$unit)) return false;
        final Object this$taxCode = this.getTaxCode();
        final Object other$taxCode = other.getTaxCode();
        if (this$taxCode == null ? other$taxCode != null : !this$taxCode.equals(other$taxCode)) return false;
        final Object this$num = this.getNum();
        final Object other$num = other.getNum();
        if (this$num == null ? other$num != null : !this$num.equals(other$num)) return false;
        final Object this$unitDigit = this.getUnitDigit();
        final Object other$unitDigit = other.getUnitDigit();
        // Integer.equals compares numeric value, so two unitDigit objects holding 2 are equal even
        // when they are different instances.
        if (this$unitDigit == null ? other$unitDigit != null : !this$unitDigit.equals(other$unitDigit)) return false;
        // From here the same null-safe test repeats for the 20 invoice-prefixed fields, in the
        // same order as they are declared and as hashCode reads them.
        final Object this$invoiceOrderId = this.getInvoiceOrderId();
        final Object other$invoiceOrderId = other.getInvoiceOrderId();
        if (this$invoiceOrderId == null ? other$invoiceOrderId != null : !this$invoiceOrderId.equals(other$invoiceOrderId))
            return false;
        final Object this$invoiceOrderNo = this.getInvoiceOrderNo();
        final Object other$invoiceOrderNo = other.getInvoiceOrderNo();
        if (this$invoiceOrderNo == null ? other$invoiceOrderNo != null : !this$invoiceOrderNo.equals(other$invoiceOrderNo))
            return false;
        final Object this$invoiceExtOrderNo = this.getInvoiceExtOrderNo();
        final Object other$invoiceExtOrderNo = other.getInvoiceExtOrderNo();
        if (this$invoiceExtOrderNo == null ? other$invoiceExtOrderNo != null : !this$invoiceExtOrderNo.equals(other$invoiceExtOrderNo))
            return false;
        final Object this$invoiceAcceptOrderId = this.getInvoiceAcceptOrderId();
        final Object other$invoiceAcceptOrderId = other.getInvoiceAcceptOrderId();
        if (this$invoiceAcceptOrderId == null ? other$invoiceAcceptOrderId != null : !this$invoiceAcceptOrderId.equals(other$invoiceAcceptOrderId))
            return false;
        final Object this$invoiceAcceptOrderNo = this.getInvoiceAcceptOrderNo();
        final Object other$invoiceAcceptOrderNo = other.getInvoiceAcceptOrderNo();
        if (this$invoiceAcceptOrderNo == null ? other$invoiceAcceptOrderNo != null : !this$invoiceAcceptOrderNo.equals(other$invoiceAcceptOrderNo))
            return false;
        final Object this$invoiceSkuId = this.getInvoiceSkuId();
        final Object other$invoiceSkuId = other.getInvoiceSkuId();
        if (this$invoiceSkuId == null ? other$invoiceSkuId != null : !this$invoiceSkuId.equals(other$invoiceSkuId))
            return false;
        final Object this$invoiceSkuIdExt = this.getInvoiceSkuIdExt();
        final Object other$invoiceSkuIdExt = other.getInvoiceSkuIdExt();
        if (this$invoiceSkuIdExt == null ? other$invoiceSkuIdExt != null : !this$invoiceSkuIdExt.equals(other$invoiceSkuIdExt))
            return false;
        final Object this$invoiceSkuName = this.getInvoiceSkuName();
        final Object other$invoiceSkuName = other.getInvoiceSkuName();
        if (this$invoiceSkuName == null ? other$invoiceSkuName != null : !this$invoiceSkuName.equals(other$invoiceSkuName))
            return false;
        final Object this$invoiceSkuNo = this.getInvoiceSkuNo();
        final Object other$invoiceSkuNo = other.getInvoiceSkuNo();
        if (this$invoiceSkuNo == null ? other$invoiceSkuNo != null : !this$invoiceSkuNo.equals(other$invoiceSkuNo))
            return false;
        final Object this$invoiceSpec = this.getInvoiceSpec();
        final Object other$invoiceSpec = other.getInvoiceSpec();
        if (this$invoiceSpec == null ? other$invoiceSpec != null : !this$invoiceSpec.equals(other$invoiceSpec))
            return false;
        final Object this$invoiceModel = this.getInvoiceModel();
        final Object other$invoiceModel = other.getInvoiceModel();
        if (this$invoiceModel == null ? other$invoiceModel != null : !this$invoiceModel.equals(other$invoiceModel))
            return false;
        final Object this$invoicePrice = this.getInvoicePrice();
        final Object other$invoicePrice = other.getInvoicePrice();
        // The invoice price also goes through BigDecimal.equals, so a difference in scale alone
        // between two items' invoice prices makes them unequal.
        if (this$invoicePrice == null ? other$invoicePrice != null : !this$invoicePrice.equals(other$invoicePrice))
            return false;
        final Object this$invoiceAmt = this.getInvoiceAmt();
        final Object other$invoiceAmt = other.getInvoiceAmt();
        if (this$invoiceAmt == null ? other$invoiceAmt != null : !this$invoiceAmt.equals(other$invoiceAmt))
            return false;
        final Object this$invoiceUntaxAmt = this.getInvoiceUntaxAmt();
        final Object other$invoiceUntaxAmt = other.getInvoiceUntaxAmt();
        if (this$invoiceUntaxAmt == null ? other$invoiceUntaxAmt != null : !this$invoiceUntaxAmt.equals(other$invoiceUntaxAmt))
            return false;
        final Object this$invoiceTaxRate = this.getInvoiceTaxRate();
        final Object other$invoiceTaxRate = other.getInvoiceTaxRate();
        if (this$invoiceTaxRate == null ? other$invoiceTaxRate != null : !this$invoiceTaxRate.equals(other$invoiceTaxRate))
            return false;
        final Object this$invoiceTaxAmt = this.getInvoiceTaxAmt();
        final Object other$invoiceTaxAmt = other.getInvoiceTaxAmt();
        if (this$invoiceTaxAmt == null ? other$invoiceTaxAmt != null : !this$invoiceTaxAmt.equals(other$invoiceTaxAmt))
            return false;
        final Object this$invoiceUnit = this.getInvoiceUnit();
        final Object other$invoiceUnit = other.getInvoiceUnit();
        if (this$invoiceUnit == null ? other$invoiceUnit != null : !this$invoiceUnit.equals(other$invoiceUnit))
            return false;
        final Object this$invoiceTaxCode = this.getInvoiceTaxCode();
        final Object other$invoiceTaxCode = other.getInvoiceTaxCode();
        if (this$invoiceTaxCode == null ? other$invoiceTaxCode != null : !this$invoiceTaxCode.equals(other$invoiceTaxCode))
            return false;
        final Object this$invoiceNum = this.getInvoiceNum();
        final Object other$invoiceNum = other.getInvoiceNum();
        if (this$invoiceNum == null ? other$invoiceNum != null : !this$invoiceNum.equals(other$invoiceNum))
            return false;
        final Object this$invoiceUnitDigit = this.getInvoiceUnitDigit();
        final Object other$invoiceUnitDigit = other.getInvoiceUnitDigit();
        if (this$invoiceUnitDigit == null ? other$invoiceUnitDigit != null : !this$invoiceUnitDigit.equals(other$invoiceUnitDigit))
            return false;
        // Reaching this point means all 43 field pairs matched. A field added to the class but not
        // listed above would be ignored by equals.
        return true;
    }

    /**
     * canEqual returns true for any instance of this class or of a subclass. A subclass that adds
     * its own fields to equals is expected to override it so that its instances do not compare
     * equal to plain instances of this class.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DycProFscInvoiceCheckResultItemDTO;
    }

    /**
     * hashCode folds the same 43 fields that equals compares. As a result, two items that are
     * equal always produce the same hash, which hash-based collections rely on.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 and adds the next field's hash, so the
        // order of the fields affects the result. Overflow beyond the int range wraps around
        // silently, which is harmless for a hash value.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // A null field adds 43 instead of a hash. With an id of 5 the first step gives 1*59+5=64.
        // If fscOrderId is then null, the next step gives 64*59+43=3819.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $fscOrderId = this.getFscOrderId();
        result = result * PRIME + ($fscOrderId == null ? 43 : $fscOrderId.hashCode());
        final Object $cmpResult = this.getCmpResult();
        result = result * PRIME + ($cmpResult == null ? 43 : $cmpResult.hashCode());
        final Object $orderId = this.getOrderId();
        result = result * PRIME + ($orderId == null ? 43 : $orderId.hashCode());
        final Object $orderNo = this.getOrderNo();
        result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
        final Object $extOrderNo = this.getExtOrderNo();
        result = result * PRIME + ($extOrderNo == null ? 43 : $extOrderNo.hashCode());
        final Object $acceptOrderId = this.getAcceptOrderId();
        result = result * PRIME + ($acceptOrderId == null ? 43 : $acceptOrderId.hashCode());
        final Object $acceptOrderNo = this.getAcceptOrderNo();
        result = result * PRIME + ($acceptOrderNo == null ? 43 : $acceptOrderNo.hashCode());
        final Object $skuId = this.getSkuId();
        result = result * PRIME + ($skuId == null ? 43 : $skuId.hashCode());
        final Object $skuIdExt = this.getSkuIdExt();
        result = result * PRIME + ($skuIdExt == null ? 43 : $skuIdExt.hashCode());
        final Object $skuName = this.getSkuName();
        result = result * PRIME + ($skuName == null ? 43 : $skuName.hashCode());
        final Object $skuNo = this.getSkuNo();
        result = result * PRIME + ($skuNo == null ? 43 : $skuNo.hashCode());
        final Object $spec = this.getSpec();
        result = result * PRIME + ($spec == null ? 43 : $spec.hashCode());
        final Object $model = this.getModel();
        result = result * PRIME + ($model == null ? 43 : $model.hashCode());
        final Object $price = this.getPrice();
        // BigDecimal.hashCode depends on scale, in line with its equals. So 12.5 and 12.50 usually
        // give different contributions here, just as they make equals return false.
        result = result * PRIME + ($price == null ? 43 : $price.hashCode());
        final Object $amt = this.getAmt();
        result = result * PRIME + ($amt == null ? 43 : $amt.hashCode());
        final Object $untaxAmt = this.getUntaxAmt();
        result = result * PRIME + ($untaxAmt == null ? 43 : $untaxAmt.hashCode());
        final Object $taxRate = this.getTaxRate();
        result = result * PRIME + ($taxRate == null ? 43 : $taxRate.hashCode());
        final Object $taxAmt = this.getTaxAmt();
        result = result * PRIME + ($taxAmt == null ? 43 : $taxAmt.hashCode());
        final Object $unit = this.getUnit();
        result = result * PRIME + ($unit == null ? 43 : $unit.hashCode());
        final Object $taxCode = this.getTaxCode();
        result = result * PRIME + ($taxCode == null ? 43 : $taxCode.hashCode());
        final Object $num = this.getNum();
        result = result * PRIME + ($num == null ? 43 : $num.hashCode());
        final Object $unitDigit = this.getUnitDigit();
        result = result * PRIME + ($unitDigit == null ? 43 : $unitDigit.hashCode());
        final Object $invoiceOrderId = this.getInvoiceOrderId();
        result = result * PRIME + ($invoiceOrderId == null ? 43 : $invoiceOrderId.hashCode());
        final Object $invoiceOrderNo = this.getInvoiceOrderNo();
        result = result * PRIME + ($invoiceOrderNo == null ? 43 : $invoiceOrderNo.hashCode());
        final Object $invoiceExtOrderNo = this.getInvoiceExtOrderNo();
        result = result * PRIME + ($invoiceExtOrderNo == null ? 43 : $invoiceExtOrderNo.hashCode());
        final Object $invoiceAcceptOrderId = this.getInvoiceAcceptOrderId();
        result = result * PRIME + ($invoiceAcceptOrderId == null ? 43 : $invoiceAcceptOrderId.hashCode());
        final Object $invoiceAcceptOrderNo = this.getInvoiceAcceptOrderNo();
        result = result * PRIME + ($invoiceAcceptOrderNo == null ? 43 : $invoiceAcceptOrderNo.hashCode());
        final Object $invoiceSkuId = this.getInvoiceSkuId();
        result = result * PRIME + ($invoiceSkuId == null ? 43 : $invoiceSkuId.hashCode());
        final Object $invoiceSkuIdExt = this.getInvoiceSkuIdExt();
        result = result * PRIME + ($invoiceSkuIdExt == null ? 43 : $invoiceSkuIdExt.hashCode());
        final Object $invoiceSkuName = this.getInvoiceSkuName();
        result = result * PRIME + ($invoiceSkuName == null ? 43 : $invoiceSkuName.hashCode());
        final Object $invoiceSkuNo = this.getInvoiceSkuNo();
        result = result * PRIME + ($invoiceSkuNo == null ? 43 : $invoiceSkuNo.hashCode());
        final Object $invoiceSpec = this.getInvoiceSpec();
        result = result * PRIME + ($invoiceSpec == null ? 43 : $invoiceSpec.hashCode());
        final Object $invoiceModel = this.getInvoiceModel();
        result = result * PRIME + ($invoiceModel == null ? 43 : $invoiceModel.hashCode());
        final Object $invoicePrice = this.getInvoicePrice();
        result = result * PRIME + ($invoicePrice == null ? 43 : $invoicePrice.hashCode());
        final Object $invoiceAmt = this.getInvoiceAmt();
        result = result * PRIME + ($invoiceAmt == null ? 43 : $invoiceAmt.hashCode());
        final Object $invoiceUntaxAmt = this.getInvoiceUntaxAmt();
        result = result * PRIME + ($invoiceUntaxAmt == null ? 43 : $invoiceUntaxAmt.hashCode());
        final Object $invoiceTaxRate = this.getInvoiceTaxRate();
        result = result * PRIME + ($invoiceTaxRate == null ? 43 : $invoiceTaxRate.hashCode());
        final Object $invoiceTaxAmt = this.getInvoiceTaxAmt();
        result = result * PRIME + ($invoiceTaxAmt == null ? 43 : $invoiceTaxAmt.hashCode());
        final Object $invoiceUnit = this.getInvoiceUnit();
        result = result * PRIME + ($invoiceUnit == null ? 43 : $invoiceUnit.hashCode());
        final Object $invoiceTaxCode = this.getInvoiceTaxCode();
        result = result * PRIME + ($invoiceTaxCode == null ? 43 : $invoiceTaxCode.hashCode());
        final Object $invoiceNum = this.getInvoiceNum();
        result = result * PRIME + ($invoiceNum == null ? 43 : $invoiceNum.hashCode());
        final Object $invoiceUnitDigit = this.getInvoiceUnitDigit();
        result = result * PRIME + ($invoiceUnitDigit == null ? 43 : $invoiceUnitDigit.hashCode());
        // The result changes whenever any setter changes a field, so it is only stable while the
        // item is not modified.
        return result;
    }

    /**
     * toString lists every field as name=value in declaration order, inside the class name and
     * parentheses. A null field prints as the word null.
     */
    @Override
    public String toString() {
        // The text is built by plain string concatenation, which calls each value's toString.
        // BigDecimal prints its own form, so very large or very small scales can appear in
        // exponent notation. String fields are printed without quotes, which makes an empty string
        // look like no value at all after the equals sign.
        return "DycProFscInvoiceCheckResultItemDTO(id=" + this.getId() + ", fscOrderId=" + this.getFscOrderId() + ", cmpResult=" + this.getCmpResult() + ", orderId=" + this.getOrderId() + ", orderNo=" + this.getOrderNo() + ", extOrderNo=" + this.getExtOrderNo() + ", acceptOrderId=" + this.getAcceptOrderId() + ", acceptOrderNo=" + this.getAcceptOrderNo() + ", skuId=" + this.getSkuId() + ", skuIdExt=" + this.getSkuIdExt() + ", skuName=" + this.getSkuName() + ", skuNo=" + this.getSkuNo() + ", spec=" + this.getSpec() + ", model=" + this.getModel() + ", price=" + this.getPrice() + ", amt=" + this.getAmt() + ", untaxAmt=" + this.getUntaxAmt() + ", taxRate=" + this.getTaxRate() + ", taxAmt=" + this.getTaxAmt() + ", unit=" + this.getUnit() + ", taxCode=" + this.getTaxCode() + ", num=" + this.getNum() + ", unitDigit=" + this.getUnitDigit() + ", invoiceOrderId=" + this.getInvoiceOrderId() + ", invoiceOrderNo=" + this.getInvoiceOrderNo() + ", invoiceExtOrderNo=" + this.getInvoiceExtOrderNo() + ", invoiceAcceptOrderId=" + this.getInvoiceAcceptOrderId() + ", invoiceAcceptOrderNo=" + this.getInvoiceAcceptOrderNo() + ", invoiceSkuId=" + this.getInvoiceSkuId() + ", invoiceSkuIdExt=" + this.getInvoiceSkuIdExt() + ", invoiceSkuName=" + this.getInvoiceSkuName() + ", invoiceSkuNo=" + this.getInvoiceSkuNo() + ", invoiceSpec=" + this.getInvoiceSpec() + ", invoiceModel=" + this.getInvoiceModel() + ", invoicePrice=" + this.getInvoicePrice() + ", invoiceAmt=" + this.getInvoiceAmt() + ", invoiceUntaxAmt=" + this.getInvoiceUntaxAmt() + ", invoiceTaxRate=" + this.getInvoiceTaxRate() + ", invoiceTaxAmt=" + this.getInvoiceTaxAmt() + ", invoiceUnit=" + this.getInvoiceUnit() + ", invoiceTaxCode=" + this.getInvoiceTaxCode() + ", invoiceNum=" + this.getInvoiceNum() + ", invoiceUnitDigit=" + this.getInvoiceUnitDigit() + ")";
    }
}
