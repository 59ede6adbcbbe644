/*
 * Turns GluttonBusinessException and ZTBusinessException into a GluttonRspBaseBO body for opted-in
 * handlers and rethrows them for all others, so one advice covers both exception types without
 * changing the error behavior of other endpoints.
 */
package com.zenronix.glutton.controller;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.HandlerMethod;

import com.ohaotian.plugin.base.exception.ZTBusinessException;
import com.zenronix.glutton.annotation.JsonBusiResponseBody;
import com.zenronix.glutton.api.bo.base.GluttonRspBaseBO;
import com.zenronix.glutton.constants.GluttonRspConstants;
import com.zenronix.glutton.exception.GluttonBusinessException;

import lombok.extern.slf4j.Slf4j;

/**
 * 标注了 @JsonBusiResponseBody 的接口抛出业务异常时，以 {"respCode": 异常码, "respDesc": 异常信息} 应答
 */
@Slf4j
@RestControllerAdvice
public class GluttonExceptionAdvice {

    @ExceptionHandler({GluttonBusinessException.class, ZTBusinessException.class})
    public GluttonRspBaseBO handleBusinessException(RuntimeException e, HandlerMethod handlerMethod) {
        // Rethrowing hands the exception back to Spring's ordinary resolution, so handlers without
        // the annotation keep their usual error response.
        if (!handlerMethod.hasMethodAnnotation(JsonBusiResponseBody.class)) {
            throw e;
        }
        log.info("业务异常：{}", e.getMessage());
        // No status annotation is set, so the error body goes out with the default 200 status and
        // clients must read respCode to see the failure.
        GluttonRspBaseBO rspBO = new GluttonRspBaseBO();
        // A GluttonBusinessException supplies its own code through getMsgCode; a
        // ZTBusinessException always gets GluttonRspConstants.RESP_CODE_ERROR.
        rspBO.setRespCode(e instanceof GluttonBusinessException ? ((GluttonBusinessException) e).getMsgCode()
                : GluttonRspConstants.RESP_CODE_ERROR);
        rspBO.setRespDesc(e.getMessage());
        return rspBO;
    }
}
