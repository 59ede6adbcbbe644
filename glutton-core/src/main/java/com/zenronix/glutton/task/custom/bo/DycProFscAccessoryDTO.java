/*
 * Holds one attachment row as a mutable bean of fifteen fields, each with a plain getter and
 * setter that store and return the value as given. No field is validated, so any of them may be
 * null. The Date fields are kept by reference, so a caller that mutates a Date it passed in or got
 * back changes this object, its equality and its hash. equals, canEqual, hashCode and toString all
 * read the fields through their getters in declaration order. A subclass that overrides a getter
 * therefore changes what is compared, hashed and printed.
 */
package com.zenronix.glutton.task.custom.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable attachment record. Equality, hash and text form cover all fifteen fields, including
 * id and the audit fields. Two copies that differ only in update time or operator are therefore
 * unequal.
 */
public class DycProFscAccessoryDTO implements Serializable {
    /**
     * Serialized forms written with a different value are rejected on reading. Keep it unchanged
     * while older serialized forms still need to be read.
     */
    private static final long serialVersionUID = -2063654099811106266L;
    /**
     * Boxed types are used throughout, so unset fields are null rather than 0, and equals,
     * hashCode and toString each handle null.
     */
    private Long id;
    private Long objId;
    private Integer objType;
    private Long orderId;
    private Integer attachmentType;
    private String accessoryId;
    private String accessoryName;
    private String accessoryUrl;
    private String attachmentStore;
    /**
     * Both Date fields are held by reference and serialize as their millisecond value.
     */
    private Date createTime;
    private String createOperId;
    private Date updateTime;
    private String updateOperId;
    private String remark;
    private Integer delTag;

    public Long getId() {
        return this.id;
    }

    public Long getObjId() {
        return this.objId;
    }

    public Integer getObjType() {
        return this.objType;
    }

    public Long getOrderId() {
        return this.orderId;
    }

    public Integer getAttachmentType() {
        return this.attachmentType;
    }

    public String getAccessoryId() {
        return this.accessoryId;
    }

    public String getAccessoryName() {
        return this.accessoryName;
    }

    public String getAccessoryUrl() {
        return this.accessoryUrl;
    }

    public String getAttachmentStore() {
        return this.attachmentStore;
    }

    /**
     * Returns the stored Date itself, not a copy; calling setTime on it alters this object.
     */
    public Date getCreateTime() {
        return this.createTime;
    }

    public String getCreateOperId() {
        return this.createOperId;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public String getUpdateOperId() {
        return this.updateOperId;
    }

    public String getRemark() {
        return this.remark;
    }

    public Integer getDelTag() {
        return this.delTag;
    }

    /**
     * Setters accept null and never reject a value.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setObjId(Long objId) {
        this.objId = objId;
    }

    public void setObjType(Integer objType) {
        this.objType = objType;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setAttachmentType(Integer attachmentType) {
        this.attachmentType = attachmentType;
    }

    public void setAccessoryId(String accessoryId) {
        this.accessoryId = accessoryId;
    }

    public void setAccessoryName(String accessoryName) {
        this.accessoryName = accessoryName;
    }

    public void setAccessoryUrl(String accessoryUrl) {
        this.accessoryUrl = accessoryUrl;
    }

    public void setAttachmentStore(String attachmentStore) {
        this.attachmentStore = attachmentStore;
    }

    /**
     * Stores the caller's Date as is; later changes to that Date show up here and in hashCode.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setCreateOperId(String createOperId) {
        this.createOperId = createOperId;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateOperId(String updateOperId) {
        this.updateOperId = updateOperId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDelTag(Integer delTag) {
        this.delTag = delTag;
    }

    @Override
    public boolean equals(final Object o) {
        // Identity shortcut: an object always equals itself without any field being read.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a separate null
        // check.
        if (!(o instanceof DycProFscAccessoryDTO)) return false;
        final DycProFscAccessoryDTO other = (DycProFscAccessoryDTO) o;
        // Asking the other side as well keeps equals symmetric. A subclass that narrows canEqual
        // refuses equality with this type in both directions.
        if (!other.canEqual(this)) return false;
        // Each field is read through its getter, so an overriding getter in a subclass decides
        // what is compared.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Null-safe comparison: two nulls match, but null against a value does not. Every field
        // below follows the same rule.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        // Comparison stops at the first field that differs, in declaration order, with id checked
        // first.
        final Object this$objId = this.getObjId();
        final Object other$objId = other.getObjId();
        if (this$objId == null ? other$objId != null : !this$objId.equals(other$objId)) return false;
        final Object this$objType = this.getObjType();
        final Object other$objType = other.getObjType();
        if (this$objType == null ? other$objType != null : !this$objType.equals(other$objType)) return false;
        final Object this$orderId = this.getOrderId();
        final Object other$orderId = other.getOrderId();
        if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) return false;
        final Object this$attachmentType = this.getAttachmentType();
        final Object other$attachmentType = other.getAttachmentType();
        if (this$attachmentType == null ? other$attachmentType != null : !this$attachmentType.equals(other$attachmentType))
            return false;
        final Object this$accessoryId = this.getAccessoryId();
        final Object other$accessoryId = other.getAccessoryId();
        if (this$accessoryId == null ? other$accessoryId != null : !this$accessoryId.equals(other$accessoryId))
            return false;
        final Object this$accessoryName = this.getAccessoryName();
        final Object other$accessoryName = other.getAccessoryName();
        if (this$accessoryName == null ? other$accessoryName != null : !this$accessoryName.equals(other$accessoryName))
            return false;
        final Object this$accessoryUrl = this.getAccessoryUrl();
        final Object other$accessoryUrl = other.getAccessoryUrl();
        if (this$accessoryUrl == null ? other$accessoryUrl != null : !this$accessoryUrl.equals(other$accessoryUrl))
            return false;
        final Object this$attachmentStore = this.getAttachmentStore();
        final Object other$attachmentStore = other.getAttachmentStore();
        if (this$attachmentStore == null ? other$attachmentStore != null : !this$attachmentStore.equals(other$attachmentStore))
            return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        // Dates match only when their millisecond instants match.
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$createOperId = this.getCreateOperId();
        final Object other$createOperId = other.getCreateOperId();
        if (this$createOperId == null ? other$createOperId != null : !this$createOperId.equals(other$createOperId))
            return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        final Object this$updateOperId = this.getUpdateOperId();
        final Object other$updateOperId = other.getUpdateOperId();
        if (this$updateOperId == null ? other$updateOperId != null : !this$updateOperId.equals(other$updateOperId))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        // delTag is compared like any other field, so two rows that differ only in delTag are not
        // equal.
        final Object this$delTag = this.getDelTag();
        final Object other$delTag = other.getDelTag();
        if (this$delTag == null ? other$delTag != null : !this$delTag.equals(other$delTag)) return false;
        // Reached only when all fifteen fields matched.
        return true;
    }

    /**
     * A subclass that adds state should override this to accept only its own type, or equals stops
     * being symmetric.
     */
    protected boolean canEqual(final Object other) {
        // Here any instance of this class or of a subclass is accepted.
        return other instanceof DycProFscAccessoryDTO;
    }

    /**
     * Uses exactly the fields equals compares, so equal objects hash equally. Every field is
     * mutable, so changing one after the object is stored as a hash set element or map key makes
     * it unfindable there.
     */
    @Override
    public int hashCode() {
        // Each field is folded in as result * 59 + fieldHash, with 43 standing in for null. For
        // example, id = 1L turns the starting 1 into 1 * 59 + 1 = 60 before objId is added.
        // Overflow wraps silently, which is fine for a hash.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // Long.hashCode is (int)(value ^ (value >>> 32)), so 1L hashes to 1, and a value wider
        // than 32 bits folds its high half into the low half.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $objId = this.getObjId();
        result = result * PRIME + ($objId == null ? 43 : $objId.hashCode());
        final Object $objType = this.getObjType();
        // Integer.hashCode is the int value itself, so objType = 2 adds exactly 2 at this step.
        result = result * PRIME + ($objType == null ? 43 : $objType.hashCode());
        final Object $orderId = this.getOrderId();
        result = result * PRIME + ($orderId == null ? 43 : $orderId.hashCode());
        final Object $attachmentType = this.getAttachmentType();
        result = result * PRIME + ($attachmentType == null ? 43 : $attachmentType.hashCode());
        final Object $accessoryId = this.getAccessoryId();
        // String hashes come only from the characters, so the same text in two objects hashes the
        // same.
        result = result * PRIME + ($accessoryId == null ? 43 : $accessoryId.hashCode());
        final Object $accessoryName = this.getAccessoryName();
        result = result * PRIME + ($accessoryName == null ? 43 : $accessoryName.hashCode());
        final Object $accessoryUrl = this.getAccessoryUrl();
        result = result * PRIME + ($accessoryUrl == null ? 43 : $accessoryUrl.hashCode());
        final Object $attachmentStore = this.getAttachmentStore();
        result = result * PRIME + ($attachmentStore == null ? 43 : $attachmentStore.hashCode());
        final Object $createTime = this.getCreateTime();
        // Date.hashCode is derived from its millisecond time in the same way as a Long, so two
        // Dates for the same instant hash alike.
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $createOperId = this.getCreateOperId();
        result = result * PRIME + ($createOperId == null ? 43 : $createOperId.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $updateOperId = this.getUpdateOperId();
        result = result * PRIME + ($updateOperId == null ? 43 : $updateOperId.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $delTag = this.getDelTag();
        // delTag is folded in last; a null adds 43 like every other field.
        result = result * PRIME + ($delTag == null ? 43 : $delTag.hashCode());
        // With every field null the result is fifteen rounds of result * 59 + 43, so two empty
        // objects hash alike.
        return result;
    }

    /**
     * Date fields print through Date.toString, which uses the JVM's default time zone, and null
     * fields print as the word null.
     */
    @Override
    public String toString() {
        // Prints accessoryUrl and the operator ids in full, so logging this object writes them
        // out.
        return "DycProFscAccessoryDTO(id=" + this.getId() + ", objId=" + this.getObjId() + ", objType=" + this.getObjType() + ", orderId=" + this.getOrderId() + ", attachmentType=" + this.getAttachmentType() + ", accessoryId=" + this.getAccessoryId() + ", accessoryName=" + this.getAccessoryName() + ", accessoryUrl=" + this.getAccessoryUrl() + ", attachmentStore=" + this.getAttachmentStore() + ", createTime=" + this.getCreateTime() + ", createOperId=" + this.getCreateOperId() + ", updateTime=" + this.getUpdateTime() + ", updateOperId=" + this.getUpdateOperId() + ", remark=" + this.getRemark() + ", delTag=" + this.getDelTag() + ")";
    }
}
