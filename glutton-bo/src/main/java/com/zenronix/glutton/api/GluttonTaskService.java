/*
 * Declares seven task operations that all take GluttonTaskReqBo and return GluttonTaskRspBo. The
 * request can carry either a transient input stream with an attachment name or a file URL, and the
 * response reports status, counts, progress and a failure-reason URL.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonTaskReqBo;
import com.zenronix.glutton.api.bo.GluttonTaskRspBo;

public interface GluttonTaskService {

    GluttonTaskRspBo trigger(GluttonTaskReqBo reqBo);

    GluttonTaskRspBo interrupt(GluttonTaskReqBo reqBo);

    GluttonTaskRspBo queryTaskProgress(GluttonTaskReqBo reqBo);

    GluttonTaskRspBo reTrigger(GluttonTaskReqBo reqBo);

    GluttonTaskRspBo triggerByFileUrl(GluttonTaskReqBo reqBo);

    GluttonTaskRspBo reTriggerByFileUrl(GluttonTaskReqBo reqBo);

    GluttonTaskRspBo getFailReasonUrl(GluttonTaskReqBo reqBo);
}
