/*
 * Two push outcomes, success as code 1 and failure as code 2, each with a Chinese description;
 * unlike TaskStatusEnum there is no lookup from code back to constant.
 */
package com.zenronix.glutton.enums;

/**
 * 数据记录推送状态，与字典 DATA_PUSH_STATUS 取值一致；新记录为待推送（0）
 */
public enum RecordStatusEnum {
    /**
     * 推送成功
     */
    SUCCESS(1, "推送成功"),
    /**
     * 推送失败
     */
    FAIL(2, "推送失败");

    private final int code;

    private final String desc;

    RecordStatusEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
