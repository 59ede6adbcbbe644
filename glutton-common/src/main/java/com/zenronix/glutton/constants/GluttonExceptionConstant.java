/*
 * String codes for business errors: 1001 for an empty required parameter, 6001 to 6003 for retry,
 * task info and processing errors, and 8001 for a retry service error.
 */
package com.zenronix.glutton.constants;

/**
 * @Description 异常码
 */
public class GluttonExceptionConstant {
    public static final String REQUIRED_PARAM_EMPTY_EXCEPTION = "1001";
    public static final String RETRY_TASK_SERVICE_EXCEPTION = "8001";
    public static final String RETRY_TASK_BUSI_EXCEPTION = "6001";
    public static final String TASK_INFO_BUSI_EXCEPTION = "6002";
    public static final String TASK_PROCESSING_EXCEPTION = "6003";

}
