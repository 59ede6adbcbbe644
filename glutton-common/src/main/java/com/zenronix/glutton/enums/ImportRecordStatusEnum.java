/*
 * Lists the states of an import record, each with an integer code from 0 to 6 and a description,
 * running from upload states to import states. fromState maps a code back to its constant, and
 * notFinally builds on it to tell whether a record is still short of one of the three end states.
 */
package com.zenronix.glutton.enums;

import java.util.Optional;

/**
 * 导入记录表表状态
 */
public enum ImportRecordStatusEnum{
    /**
     * 上传中
     */
    UPLOADING(0, "上传中"),
    /**
     * 上传完成
     */
    UPLOAD_SUCCESS(1, "上传完成"),
    /**
     * 上传失败
     */
    UPLOAD_FAIL(2, "上传失败"),
    /**
     * 导入中
     */
    IMPORTING(3, "导入中"),
    /**
     * 导入完成
     */
    IMPORT_FINISH(4, "导入完成"),
    /**
     * 导入成功
     */
    IMPORT_SUCCESS(5, "导入成功"),
    /**
     * 导入失败
     */
    IMPORT_FAIL(6, "导入失败");
    /**
     * 状态码
     */
    private final int state;
    /**
     * 状态描述
     */
    private final String desc;

    ImportRecordStatusEnum(int state, String desc) {
        this.state = state;
        this.desc = desc;
    }

    public int getState() {
        return this.state;
    }

    public String getDesc() {
        return desc;
    }




    /**
     * 将状态状态码转成Optional 方式
     *
     * @param state 状态码
     * @return Optional<ImportRecordStatusEnum>
     */
    public static Optional<ImportRecordStatusEnum> fromState(int state) {
        // Linear scan over the seven constants; a code outside 0 to 6 falls through to an empty
        // Optional.
        for (ImportRecordStatusEnum item : ImportRecordStatusEnum.values()) {
            if (item.state == state) {
                return Optional.of(item);
            }
        }

        return Optional.empty();
    }

    /**
     * Returns true for codes 0 to 3 and false for 4, 5 and 6; any other code makes optional.get()
     * throw NoSuchElementException.
     */
    public static Boolean notFinally(int state){
        // 获取枚举对象
        Optional<ImportRecordStatusEnum> optional = ImportRecordStatusEnum.fromState(state);

        // Optional如果支持get()取值，表示对象存在
        ImportRecordStatusEnum statusEnum = optional.get();
        if (statusEnum.equals(IMPORT_FINISH) || statusEnum.equals(IMPORT_SUCCESS) ||  statusEnum.equals(IMPORT_FAIL)){
            return false;
        }
        return true;
    }
}
