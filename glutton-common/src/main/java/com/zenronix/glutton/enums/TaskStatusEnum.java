/*
 * Four task states with int codes 0 to 3, for running, all succeeded, partly succeeded and all
 * failed. Each holds a Chinese description, and codeOf maps a code back to its constant by
 * scanning values().
 */
package com.zenronix.glutton.enums;

/**
 * 任务状态，与 GluttonConstants.DicValue.TASK_STATUS_* 及字典 TASK_STATUS 取值一致
 */
public enum TaskStatusEnum {
    /**
     * 进行中
     */
    ING(0, "进行中"),
    /**
     * 全部成功
     */
    SUCCESS(1, "全部成功"),
    /**
     * 部分成功
     */
    PARTIAL_SUCCESS(2, "部分成功"),
    /**
     * 全部失败
     */
    FAIL(3, "全部失败");

    private final int code;

    private final String desc;

    TaskStatusEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 按状态码取枚举，没有对应状态时返回 null
     */
    public static TaskStatusEnum codeOf(Integer code) {
        for (TaskStatusEnum item : values()) {
            // The null check runs first so item.code == code never unboxes a null Integer, which
            // would throw NullPointerException; codeOf(null) and an unknown code such as 7 both
            // fall through to null.
            if (code != null && item.code == code) {
                return item;
            }
        }
        return null;
    }
}
