package com.zenronix.glutton.comb;

import com.zenronix.glutton.comb.bo.GluttonTaskCombReqBo;
import com.zenronix.glutton.comb.bo.GluttonTaskCombRspBo;

/**
 * Entry points for triggering, querying and re-running partitioned tasks. All take the same
 * request type and return the same response type.
 */
public interface GluttonTaskCombService {

    /**
     * 触发分片任务
     * @param reqBo  请求参数
     * @return 触发结果
     */
    GluttonTaskCombRspBo dealTrigger(GluttonTaskCombReqBo reqBo);


    /**
     * 根据taskId查询任务进度
     * @param reqBo  请求参数
     * @return 任务进度
     */
    GluttonTaskCombRspBo queryTaskProgress(GluttonTaskCombReqBo reqBo);

    /**
     * 任务重跑
     * @param reqBo  请求参数
     * @return 重跑结果
     */
    GluttonTaskCombRspBo dealReTrigger(GluttonTaskCombReqBo reqBo);

}
