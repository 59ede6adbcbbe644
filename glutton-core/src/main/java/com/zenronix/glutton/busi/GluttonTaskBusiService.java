/*
 * Declares the task business operations: starting a task run, querying its progress, re-triggering
 * it, and handling the failure-reason attachment URL, each sharing one request and response type.
 */
package com.zenronix.glutton.busi;

import com.zenronix.glutton.busi.bo.GluttonTaskBusiReqBo;
import com.zenronix.glutton.busi.bo.GluttonTaskBusiRspBo;

public interface GluttonTaskBusiService {

    /**
     * 启动执行任务
     */
    GluttonTaskBusiRspBo dealTrigger(GluttonTaskBusiReqBo reqBo);
    /**
     * 查询任务进度
     */
    GluttonTaskBusiRspBo queryTaskProgress(GluttonTaskBusiReqBo reqBo);

    /**
     * 重新触发执行任务
     */
    GluttonTaskBusiRspBo dealReTrigger(GluttonTaskBusiReqBo reqBo);
    /**
     * 处理任务失败附件url
     */
    GluttonTaskBusiRspBo dealFailReasonUrl(GluttonTaskBusiReqBo reqBo);
}
