/*
 * Root of most request types, holding the calling user's id and name; subclasses marked
 * @EqualsAndHashCode(callSuper = true) include these two fields in equality.
 */
package com.zenronix.glutton.api.bo.base;

import java.io.Serializable;

import lombok.Data;

/**
 * 请求参数：当前用户
 */
@Data
public class GluttonReqBaseBO implements Serializable {

    private static final long serialVersionUID = -6130815212930377458L;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 用户名称
     */
    private String name;
}
