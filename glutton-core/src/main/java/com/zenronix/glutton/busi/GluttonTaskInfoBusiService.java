/*
 * Declares one business operation that updates a task's progress from a request.
 */
package com.zenronix.glutton.busi;

import com.zenronix.glutton.busi.bo.GluttonTaskInfoBusiReqBo;
import com.zenronix.glutton.busi.bo.GluttonTaskInfoBusiRspBo;

public interface GluttonTaskInfoBusiService {

    /**
     * 更新任务进度
     */
    GluttonTaskInfoBusiRspBo updateTaskProgress(GluttonTaskInfoBusiReqBo reqBo);
}
