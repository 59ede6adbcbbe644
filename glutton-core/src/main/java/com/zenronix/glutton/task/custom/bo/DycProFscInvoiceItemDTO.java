/*
 * Holds one item record as a serializable bag of 24 nullable fields: identifiers, text values,
 * decimal values and two integers. It has no logic beyond value equality, hashing and printing.
 * Callers fill it through setters and read it through getters. equals, hashCode and toString all
 * read the fields through those getters in one fixed declaration order, so the three stay
 * consistent with each other. Every field is a wrapper type or a String, so null is a legal value
 * everywhere and matches only another null.
 */
package com.zenronix.glutton.task.custom.bo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Instances are mutable and carry no validation. Any setter accepts null, a negative number or a
 * decimal of any scale and stores it unchanged.
 */
public class DycProFscInvoiceItemDTO implements Serializable {

  /**
   * Fixes the stream version for Java serialization. If the reading side has a different value,
   * deserializing earlier streams fails with InvalidClassException. If the value stays the same,
   * default serialization tolerates added or removed fields.
   */
  private static final long serialVersionUID = 8842373965823010007L;
  /**
   * Every Long identifier starts as null. Two freshly built instances are therefore equal, and
   * hash alike, until a field is set on one of them.
   */
  private Long id;
  private Long orderId;
  private Long acceptOrderId;
  private Long fscOrderId;
  private Long orderItemId;
  private Long fscOrderItemId;
  /**
   * String fields compare with String.equals. That comparison is case-sensitive and treats an
   * empty string as different from null.
   */
  private String identify;
  private Long skuId;
  private String skuName;
  private String spec;
  private String model;
  /**
   * BigDecimal fields keep whatever scale the caller gave them. Nothing in this class rounds them
   * or links taxAmt, amt, untaxAmt, price, num and taxRate to each other, so any consistency
   * between them is up to the code that fills them.
   */
  private BigDecimal taxAmt;
  private String unit;
  private String taxCode;
  private BigDecimal num;
  private BigDecimal price;
  private BigDecimal amt;
  private BigDecimal untaxAmt;
  private BigDecimal taxRate;
  /**
   * delFlag and unitDigit are boxed Integers compared with Integer.equals, so null and 0 count as
   * different values in equals and hashCode.
   */
  private Integer delFlag;
  private Long invoiceId;
  private String skuIdExt;
  private String skuNo;
  private Integer unitDigit;

  public Long getId() {
    return this.id;
  }

  public Long getOrderId() {
    return this.orderId;
  }

  public Long getAcceptOrderId() {
    return this.acceptOrderId;
  }

  public Long getFscOrderId() {
    return this.fscOrderId;
  }

  public Long getOrderItemId() {
    return this.orderItemId;
  }

  public Long getFscOrderItemId() {
    return this.fscOrderItemId;
  }

  public String getIdentify() {
    return this.identify;
  }

  public Long getSkuId() {
    return this.skuId;
  }

  public String getSkuName() {
    return this.skuName;
  }

  public String getSpec() {
    return this.spec;
  }

  public String getModel() {
    return this.model;
  }

  public BigDecimal getTaxAmt() {
    return this.taxAmt;
  }

  public String getUnit() {
    return this.unit;
  }

  public String getTaxCode() {
    return this.taxCode;
  }

  public BigDecimal getNum() {
    return this.num;
  }

  public BigDecimal getPrice() {
    return this.price;
  }

  public BigDecimal getAmt() {
    return this.amt;
  }

  public BigDecimal getUntaxAmt() {
    return this.untaxAmt;
  }

  public BigDecimal getTaxRate() {
    return this.taxRate;
  }

  public Integer getDelFlag() {
    return this.delFlag;
  }

  public Long getInvoiceId() {
    return this.invoiceId;
  }

  public String getSkuIdExt() {
    return this.skuIdExt;
  }

  public String getSkuNo() {
    return this.skuNo;
  }

  public Integer getUnitDigit() {
    return this.unitDigit;
  }

  /**
   * Setters store the passed reference with no checks. Changing a field on an instance that
   * already serves as a key in a hash-based collection changes its hashCode, and the collection
   * can then no longer find it.
   */
  public void setId(Long id) {
    this.id = id;
  }

  public void setOrderId(Long orderId) {
    this.orderId = orderId;
  }

  public void setAcceptOrderId(Long acceptOrderId) {
    this.acceptOrderId = acceptOrderId;
  }

  public void setFscOrderId(Long fscOrderId) {
    this.fscOrderId = fscOrderId;
  }

  public void setOrderItemId(Long orderItemId) {
    this.orderItemId = orderItemId;
  }

  public void setFscOrderItemId(Long fscOrderItemId) {
    this.fscOrderItemId = fscOrderItemId;
  }

  public void setIdentify(String identify) {
    this.identify = identify;
  }

  public void setSkuId(Long skuId) {
    this.skuId = skuId;
  }

  public void setSkuName(String skuName) {
    this.skuName = skuName;
  }

  public void setSpec(String spec) {
    this.spec = spec;
  }

  public void setModel(String model) {
    this.model = model;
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

  public void setDelFlag(Integer delFlag) {
    this.delFlag = delFlag;
  }

  public void setInvoiceId(Long invoiceId) {
    this.invoiceId = invoiceId;
  }

  public void setSkuIdExt(String skuIdExt) {
    this.skuIdExt = skuIdExt;
  }

  public void setSkuNo(String skuNo) {
    this.skuNo = skuNo;
  }

  public void setUnitDigit(Integer unitDigit) {
    this.unitDigit = unitDigit;
  }

  /**
   * Compares all 24 fields in declaration order and returns false at the first mismatch. The
   * identity check short-circuits comparison with itself, and the instanceof test also returns
   * false for null.
   */
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DycProFscInvoiceItemDTO)) {
      return false;
    }
    DycProFscInvoiceItemDTO other = (DycProFscInvoiceItemDTO) o;
    // Asking the other object whether it accepts this one keeps equality symmetric. If a subclass
    // overrides canEqual to admit only its own type, base.equals(sub) fails here just as
    // sub.equals(base) does.
    if (!other.canEqual(this)) {
      return false;
    }
    Object this$id = getId();
    Object other$id = other.getId();
    // Each block reads both sides through the getters, so a subclass that overrides a getter
    // changes what gets compared. A null on one side matches only a null on the other.
    if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
      return false;
    }
    Object this$orderId = getOrderId();
    Object other$orderId = other.getOrderId();
    if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) {
      return false;
    }
    Object this$acceptOrderId = getAcceptOrderId();
    Object other$acceptOrderId = other.getAcceptOrderId();
    if (this$acceptOrderId == null ? other$acceptOrderId != null : !this$acceptOrderId.equals(other$acceptOrderId)) {
      return false;
    }
    Object this$fscOrderId = getFscOrderId();
    Object other$fscOrderId = other.getFscOrderId();
    if (this$fscOrderId == null ? other$fscOrderId != null : !this$fscOrderId.equals(other$fscOrderId)) {
      return false;
    }
    Object this$orderItemId = getOrderItemId();
    Object other$orderItemId = other.getOrderItemId();
    if (this$orderItemId == null ? other$orderItemId != null : !this$orderItemId.equals(other$orderItemId)) {
      return false;
    }
    Object this$fscOrderItemId = getFscOrderItemId();
    Object other$fscOrderItemId = other.getFscOrderItemId();
    if (this$fscOrderItemId == null ? other$fscOrderItemId != null : !this$fscOrderItemId.equals(other$fscOrderItemId)) {
      return false;
    }
    Object this$identify = getIdentify();
    Object other$identify = other.getIdentify();
    if (this$identify == null ? other$identify != null : !this$identify.equals(other$identify)) {
      return false;
    }
    Object this$skuId = getSkuId();
    Object other$skuId = other.getSkuId();
    if (this$skuId == null ? other$skuId != null : !this$skuId.equals(other$skuId)) {
      return false;
    }
    Object this$skuName = getSkuName();
    Object other$skuName = other.getSkuName();
    if (this$skuName == null ? other$skuName != null : !this$skuName.equals(other$skuName)) {
      return false;
    }
    Object this$spec = getSpec();
    Object other$spec = other.getSpec();
    if (this$spec == null ? other$spec != null : !this$spec.equals(other$spec)) {
      return false;
    }
    Object this$model = getModel();
    Object other$model = other.getModel();
    if (this$model == null ? other$model != null : !this$model.equals(other$model)) {
      return false;
    }
    // BigDecimal.equals counts scale. A taxAmt of 5.0 against one of 5.00 returns false here even
    // though compareTo would report them equal. The same holds for num, price, amt, untaxAmt and
    // taxRate below.
    Object this$taxAmt = getTaxAmt();
    Object other$taxAmt = other.getTaxAmt();
    if (this$taxAmt == null ? other$taxAmt != null : !this$taxAmt.equals(other$taxAmt)) {
      return false;
    }
    Object this$unit = getUnit();
    Object other$unit = other.getUnit();
    if (this$unit == null ? other$unit != null : !this$unit.equals(other$unit)) {
      return false;
    }
    Object this$taxCode = getTaxCode();
    Object other$taxCode = other.getTaxCode();
    if (this$taxCode == null ? other$taxCode != null : !this$taxCode.equals(other$taxCode)) {
      return false;
    }
    Object this$num = getNum();
    Object other$num = other.getNum();
    if (this$num == null ? other$num != null : !this$num.equals(other$num)) {
      return false;
    }
    Object this$price = getPrice();
    Object other$price = other.getPrice();
    if (this$price == null ? other$price != null : !this$price.equals(other$price)) {
      return false;
    }
    Object this$amt = getAmt();
    Object other$amt = other.getAmt();
    if (this$amt == null ? other$amt != null : !this$amt.equals(other$amt)) {
      return false;
    }
    Object this$untaxAmt = getUntaxAmt();
    Object other$untaxAmt = other.getUntaxAmt();
    if (this$untaxAmt == null ? other$untaxAmt != null : !this$untaxAmt.equals(other$untaxAmt)) {
      return false;
    }
    Object this$taxRate = getTaxRate();
    Object other$taxRate = other.getTaxRate();
    if (this$taxRate == null ? other$taxRate != null : !this$taxRate.equals(other$taxRate)) {
      return false;
    }
    Object this$delFlag = getDelFlag();
    Object other$delFlag = other.getDelFlag();
    if (this$delFlag == null ? other$delFlag != null : !this$delFlag.equals(other$delFlag)) {
      return false;
    }
    Object this$invoiceId = getInvoiceId();
    Object other$invoiceId = other.getInvoiceId();
    if (this$invoiceId == null ? other$invoiceId != null : !this$invoiceId.equals(other$invoiceId)) {
      return false;
    }
    Object this$skuIdExt = getSkuIdExt();
    Object other$skuIdExt = other.getSkuIdExt();
    if (this$skuIdExt == null ? other$skuIdExt != null : !this$skuIdExt.equals(other$skuIdExt)) {
      return false;
    }
    Object this$skuNo = getSkuNo();
    Object other$skuNo = other.getSkuNo();
    if (this$skuNo == null ? other$skuNo != null : !this$skuNo.equals(other$skuNo)) {
      return false;
    }
    Object this$unitDigit = getUnitDigit();
    Object other$unitDigit = other.getUnitDigit();
    // The last field's result is returned directly. The inner expression is true on a mismatch, so
    // negating it gives true only when unitDigit matches too.
    return !(this$unitDigit == null ? other$unitDigit != null : !this$unitDigit.equals(other$unitDigit));
  }

  /**
   * Base rule for the symmetric check in equals: it accepts any instance of this class or of a
   * subclass.
   */
  protected boolean canEqual(Object other) {
    return other instanceof DycProFscInvoiceItemDTO;
  }

  /**
   * Folds each field into an int in the same order as equals, starting from 1. For each field it
   * multiplies the running result by 59 and adds the field's hash, or 43 for null. Ints wrap on
   * overflow, which does not affect hashing. Trace with id and orderId both null: 1*59+43 = 102,
   * then 102*59+43 = 6061. Every field equals compares is also hashed here, so equal objects
   * always produce equal hashes.
   */
  public int hashCode() {
    int PRIME = 59;
    int result = 1;
    Object $id = getId();
    result = result * 59 + ($id == null ? 43 : $id.hashCode());
    Object $orderId = getOrderId();
    result = result * 59 + ($orderId == null ? 43 : $orderId.hashCode());
    Object $acceptOrderId = getAcceptOrderId();
    result = result * 59 + ($acceptOrderId == null ? 43 : $acceptOrderId.hashCode());
    Object $fscOrderId = getFscOrderId();
    result = result * 59 + ($fscOrderId == null ? 43 : $fscOrderId.hashCode());
    Object $orderItemId = getOrderItemId();
    result = result * 59 + ($orderItemId == null ? 43 : $orderItemId.hashCode());
    Object $fscOrderItemId = getFscOrderItemId();
    result = result * 59 + ($fscOrderItemId == null ? 43 : $fscOrderItemId.hashCode());
    Object $identify = getIdentify();
    result = result * 59 + ($identify == null ? 43 : $identify.hashCode());
    Object $skuId = getSkuId();
    result = result * 59 + ($skuId == null ? 43 : $skuId.hashCode());
    Object $skuName = getSkuName();
    result = result * 59 + ($skuName == null ? 43 : $skuName.hashCode());
    Object $spec = getSpec();
    result = result * 59 + ($spec == null ? 43 : $spec.hashCode());
    Object $model = getModel();
    result = result * 59 + ($model == null ? 43 : $model.hashCode());
    Object $taxAmt = getTaxAmt();
    result = result * 59 + ($taxAmt == null ? 43 : $taxAmt.hashCode());
    Object $unit = getUnit();
    result = result * 59 + ($unit == null ? 43 : $unit.hashCode());
    Object $taxCode = getTaxCode();
    result = result * 59 + ($taxCode == null ? 43 : $taxCode.hashCode());
    Object $num = getNum();
    result = result * 59 + ($num == null ? 43 : $num.hashCode());
    Object $price = getPrice();
    result = result * 59 + ($price == null ? 43 : $price.hashCode());
    Object $amt = getAmt();
    result = result * 59 + ($amt == null ? 43 : $amt.hashCode());
    Object $untaxAmt = getUntaxAmt();
    result = result * 59 + ($untaxAmt == null ? 43 : $untaxAmt.hashCode());
    Object $taxRate = getTaxRate();
    result = result * 59 + ($taxRate == null ? 43 : $taxRate.hashCode());
    Object $delFlag = getDelFlag();
    result = result * 59 + ($delFlag == null ? 43 : $delFlag.hashCode());
    Object $invoiceId = getInvoiceId();
    result = result * 59 + ($invoiceId == null ? 43 : $invoiceId.hashCode());
    Object $skuIdExt = getSkuIdExt();
    result = result * 59 + ($skuIdExt == null ? 43 : $skuIdExt.hashCode());
    Object $skuNo = getSkuNo();
    result = result * 59 + ($skuNo == null ? 43 : $skuNo.hashCode());
    Object $unitDigit = getUnitDigit();
    result = result * 59 + ($unitDigit == null ? 43 : $unitDigit.hashCode());
    return result;
  }

  /**
   * Prints every field by name in declaration order, and null fields print as null. BigDecimal
   * values print through BigDecimal.toString, which can use exponent notation such as 1E+3 for
   * some scales.
   */
  public String toString() {
    return "DycProFscInvoiceItemDTO(id=" + getId() + ", orderId=" + getOrderId() + ", acceptOrderId=" + getAcceptOrderId() + ", fscOrderId=" + getFscOrderId() + ", orderItemId=" + getOrderItemId() + ", fscOrderItemId=" + getFscOrderItemId() + ", identify=" + getIdentify() + ", skuId=" + getSkuId() + ", skuName=" + getSkuName() + ", spec=" + getSpec() + ", model=" + getModel() + ", taxAmt=" + getTaxAmt() + ", unit=" + getUnit() + ", taxCode=" + getTaxCode() + ", num=" + getNum() + ", price=" + getPrice() + ", amt=" + getAmt() + ", untaxAmt=" + getUntaxAmt() + ", taxRate=" + getTaxRate() + ", delFlag=" + getDelFlag() + ", invoiceId=" + getInvoiceId() + ", skuIdExt=" + getSkuIdExt() + ", skuNo=" + getSkuNo() + ", unitDigit=" + getUnitDigit() + ")";
  }
}
