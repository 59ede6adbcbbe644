/*
 * Three chunk-upload states, each pairing an Integer value of 200, 206 or 404 with a Chinese
 * phrase, for a file that is complete, partly uploaded or absent.
 */
package com.zenronix.glutton.enums;

/**
 * 分片上传文件的状态
 */
public enum FileUploadStatus {
    /**
     * 文件已上传完成
     */
    IS_HAVE(200, "文件已存在"),
    /**
     * 文件上传了一部分
     */
    ING_HAVE(206, "文件上传中"),
    /**
     * 文件未上传
     */
    NO_HAVE(404, "文件不存在");

    private final Integer value;

    private final String reasonPhrase;

    FileUploadStatus(Integer value, String reasonPhrase) {
        this.value = value;
        this.reasonPhrase = reasonPhrase;
    }

    /**
     * Returns a boxed Integer above the small-integer cache range, so comparing two results with
     * == can be false for the same constant's value; compare with equals.
     */
    public Integer getValue() {
        return value;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }
}
