/*
 * Paged task query with no filters of its own, only the inherited page number, page size, user id
 * and name.
 */
package com.zenronix.glutton.api.bo;

import com.zenronix.glutton.api.bo.base.GluttonReqPageBaseBO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务分页查询请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class GluttonTaskPageQryReqBO extends GluttonReqPageBaseBO {

    private static final long serialVersionUID = -6324938380246678735L;

}
