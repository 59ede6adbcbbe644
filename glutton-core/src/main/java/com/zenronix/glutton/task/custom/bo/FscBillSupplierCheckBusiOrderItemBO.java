/*
 * Groups one order's identifiers and codes, three decimal amounts, an integer and a list of
 * related item records into a serializable value object. It has no logic beyond equality, hashing
 * and printing. Callers set the nine fields through setters. equals, hashCode and toString read
 * them through getters in one fixed order. The list takes part in all three by delegating to its
 * own methods and, through them, to those of each element.
 */
package com.zenronix.glutton.task.custom.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Mutable and unvalidated: setters accept null or any value. Nothing here relates amount,
 * relAmount and saleAmount to each other or to the list contents.
 */
public class FscBillSupplierCheckBusiOrderItemBO implements Serializable {

  /**
   * Fixes the serialization version. If the reading side has a different value, deserializing
   * earlier streams fails.
   */
  private static final long serialVersionUID = -8450097513496034899L;

  private Long acceptOrderId;
  private String acceptOrderCode;
  private Long orderId;
  private String orderCode;
  private BigDecimal amount;
  private BigDecimal relAmount;
  private BigDecimal saleAmount;
  /**
   * tradeMode is a boxed Integer, so null and 0 are distinct in equals and hashCode.
   */
  private Integer tradeMode;
  /**
   * The list is held by reference: the setter stores the caller's list and the getter returns that
   * same list. Changes made through either side show up in this object's equals, hashCode and
   * toString. Serializing this object needs the list implementation and every element to be
   * serializable.
   */
  private List<FscRelOrderItemBO> relOrderitemList;

  public Long getAcceptOrderId() {
    return this.acceptOrderId;
  }

  public String getAcceptOrderCode() {
    return this.acceptOrderCode;
  }

  public Long getOrderId() {
    return this.orderId;
  }

  public String getOrderCode() {
    return this.orderCode;
  }

  public BigDecimal getAmount() {
    return this.amount;
  }

  public BigDecimal getRelAmount() {
    return this.relAmount;
  }

  public BigDecimal getSaleAmount() {
    return this.saleAmount;
  }

  public Integer getTradeMode() {
    return this.tradeMode;
  }

  public List<FscRelOrderItemBO> getRelOrderitemList() {
    return this.relOrderitemList;
  }

  public void setAcceptOrderId(Long acceptOrderId) {
    this.acceptOrderId = acceptOrderId;
  }

  public void setAcceptOrderCode(String acceptOrderCode) {
    this.acceptOrderCode = acceptOrderCode;
  }

  public void setOrderId(Long orderId) {
    this.orderId = orderId;
  }

  public void setOrderCode(String orderCode) {
    this.orderCode = orderCode;
  }

  public void setAmount(BigDecimal amount) {
    this.amount = amount;
  }

  public void setRelAmount(BigDecimal relAmount) {
    this.relAmount = relAmount;
  }

  public void setSaleAmount(BigDecimal saleAmount) {
    this.saleAmount = saleAmount;
  }

  public void setTradeMode(Integer tradeMode) {
    this.tradeMode = tradeMode;
  }

  public void setRelOrderitemList(List<FscRelOrderItemBO> relOrderitemList) {
    this.relOrderitemList = relOrderitemList;
  }

  /**
   * Compares the nine fields in declaration order and stops at the first mismatch. The amounts use
   * BigDecimal.equals, so 10.0 and 10.00 count as different.
   */
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof FscBillSupplierCheckBusiOrderItemBO)) {
      return false;
    }
    FscBillSupplierCheckBusiOrderItemBO other = (FscBillSupplierCheckBusiOrderItemBO) o;
    // Asks the other object to accept this one, so equality stays symmetric if a subclass narrows
    // canEqual.
    if (!other.canEqual(this)) {
      return false;
    }
    Object this$acceptOrderId = getAcceptOrderId();
    Object other$acceptOrderId = other.getAcceptOrderId();
    if (this$acceptOrderId == null ? other$acceptOrderId != null : !this$acceptOrderId.equals(other$acceptOrderId)) {
      return false;
    }
    Object this$acceptOrderCode = getAcceptOrderCode();
    Object other$acceptOrderCode = other.getAcceptOrderCode();
    if (this$acceptOrderCode == null ? other$acceptOrderCode != null : !this$acceptOrderCode.equals(other$acceptOrderCode)) {
      return false;
    }
    Object this$orderId = getOrderId();
    Object other$orderId = other.getOrderId();
    if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) {
      return false;
    }
    Object this$orderCode = getOrderCode();
    Object other$orderCode = other.getOrderCode();
    if (this$orderCode == null ? other$orderCode != null : !this$orderCode.equals(other$orderCode)) {
      return false;
    }
    Object this$amount = getAmount();
    Object other$amount = other.getAmount();
    if (this$amount == null ? other$amount != null : !this$amount.equals(other$amount)) {
      return false;
    }
    Object this$relAmount = getRelAmount();
    Object other$relAmount = other.getRelAmount();
    if (this$relAmount == null ? other$relAmount != null : !this$relAmount.equals(other$relAmount)) {
      return false;
    }
    Object this$saleAmount = getSaleAmount();
    Object other$saleAmount = other.getSaleAmount();
    if (this$saleAmount == null ? other$saleAmount != null : !this$saleAmount.equals(other$saleAmount)) {
      return false;
    }
    Object this$tradeMode = getTradeMode();
    Object other$tradeMode = other.getTradeMode();
    if (this$tradeMode == null ? other$tradeMode != null : !this$tradeMode.equals(other$tradeMode)) {
      return false;
    }
    Object this$relOrderitemList = getRelOrderitemList();
    Object other$relOrderitemList = other.getRelOrderitemList();
    // List equality follows the List contract: same size and pairwise equal elements in the same
    // order. The same items in another order make the objects unequal, and two null lists match.
    return !(this$relOrderitemList == null ? other$relOrderitemList != null : !this$relOrderitemList.equals(other$relOrderitemList));
  }

  protected boolean canEqual(Object other) {
    return other instanceof FscBillSupplierCheckBusiOrderItemBO;
  }

  /**
   * Uses the same fold as equals' field order: multiply by 59, then add the field hash, or 43 for
   * null. With acceptOrderId and acceptOrderCode both null, the result is 102 and then 6061. The
   * list's hash is built from each element's hash, so computing it takes time in proportion to the
   * list length, and the value changes whenever the list is modified.
   */
  public int hashCode() {
    int PRIME = 59;
    int result = 1;
    Object $acceptOrderId = getAcceptOrderId();
    result = result * 59 + ($acceptOrderId == null ? 43 : $acceptOrderId.hashCode());
    Object $acceptOrderCode = getAcceptOrderCode();
    result = result * 59 + ($acceptOrderCode == null ? 43 : $acceptOrderCode.hashCode());
    Object $orderId = getOrderId();
    result = result * 59 + ($orderId == null ? 43 : $orderId.hashCode());
    Object $orderCode = getOrderCode();
    result = result * 59 + ($orderCode == null ? 43 : $orderCode.hashCode());
    Object $amount = getAmount();
    result = result * 59 + ($amount == null ? 43 : $amount.hashCode());
    Object $relAmount = getRelAmount();
    result = result * 59 + ($relAmount == null ? 43 : $relAmount.hashCode());
    Object $saleAmount = getSaleAmount();
    result = result * 59 + ($saleAmount == null ? 43 : $saleAmount.hashCode());
    Object $tradeMode = getTradeMode();
    result = result * 59 + ($tradeMode == null ? 43 : $tradeMode.hashCode());
    Object $relOrderitemList = getRelOrderitemList();
    result = result * 59 + ($relOrderitemList == null ? 43 : $relOrderitemList.hashCode());
    return result;
  }

  /**
   * The list prints through its own toString, which prints each element, so the output grows with
   * the list length.
   */
  public String toString() {
    return "FscBillSupplierCheckBusiOrderItemBO(acceptOrderId=" + getAcceptOrderId() + ", acceptOrderCode=" + getAcceptOrderCode() + ", orderId=" + getOrderId() + ", orderCode=" + getOrderCode() + ", amount=" + getAmount() + ", relAmount=" + getRelAmount() + ", saleAmount=" + getSaleAmount() + ", tradeMode=" + getTradeMode() + ", relOrderitemList=" + getRelOrderitemList() + ")";
  }
}
