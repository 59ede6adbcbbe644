package com.zenronix.glutton.exception;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper=true brings in Throwable's identity equals, so two separate instances are never equal.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonBusinessException extends RuntimeException {
    private static final long serialVersionUID = -1814155355569144196L;
    private String msgCode;
    private String[] args;

    /**
     * 构造方法
     *
     * @param msgId   异常信息ID
     * @param message 错误信息
     */
    public GluttonBusinessException(String msgId, String message) {
        // This constructor leaves args null.
        super(message);
        this.msgCode = msgId;
    }

    /**
     * 构造方法
     *
     * @param msgId   异常信息id
     * @param message 错误信息
     * @param cause   源错误
     */
    public GluttonBusinessException(String msgId, String message, Throwable cause) {
        super(message, cause);
        // args holds the message as its only element.
        this.args = new String[1];
        this.args[0] = message;
        this.msgCode = msgId;
    }
}
