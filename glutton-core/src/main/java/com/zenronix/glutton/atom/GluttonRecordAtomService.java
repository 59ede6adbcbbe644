/*
 * Declares two operations on overall records, deleting them and querying the failure reasons to
 * show, both sharing one request and response type.
 */
package com.zenronix.glutton.atom;

import com.zenronix.glutton.atom.bo.GluttonRecordAtomReqBo;
import com.zenronix.glutton.atom.bo.GluttonRecordAtomRspBo;

public interface GluttonRecordAtomService {

    /**
     * 删除总记录
     */
    GluttonRecordAtomRspBo deleteAllRecord(GluttonRecordAtomReqBo reqBO);

    /**
     * 根据各类型查询总记录 展示失败提示信息
     */
    GluttonRecordAtomRspBo qryAllRecordFailReason(GluttonRecordAtomReqBo reqBO);
}
