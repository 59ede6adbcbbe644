/*
 * Adds page number and page size to the user fields; both are primitive ints, so either one is 0
 * when it is never set.
 */
package com.zenronix.glutton.api.bo.base;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 分页请求参数
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonReqPageBaseBO extends GluttonReqBaseBO {

    private static final long serialVersionUID = 3318930270521508214L;

    /**
     * 页码
     */
    private int pageNo;

    /**
     * 每页条数
     */
    private int pageSize;
}
