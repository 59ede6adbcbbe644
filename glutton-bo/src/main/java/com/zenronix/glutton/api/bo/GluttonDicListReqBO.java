/*
 * Dictionary query request holding only a list of codes; unlike most request types it does not
 * extend GluttonReqBaseBO, so it carries no user id or name.
 */
package com.zenronix.glutton.api.bo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 字典查询请求
 */
@Data
public class GluttonDicListReqBO implements Serializable {

    private static final long serialVersionUID = 142370039205143081L;

    private List<String> codeList;
}
