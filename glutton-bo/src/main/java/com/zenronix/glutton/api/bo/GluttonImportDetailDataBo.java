/*
 * Holds the result for one imported row: its line number, its content as a JSON object, a status
 * code with its description, and any failure reason.
 */
package com.zenronix.glutton.api.bo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import lombok.Data;

@Data
public class GluttonImportDetailDataBo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer linenum;
    private JSONObject dataContentJson;
    private Integer status;
    private String statusDesc;
    private String failReason;
}
