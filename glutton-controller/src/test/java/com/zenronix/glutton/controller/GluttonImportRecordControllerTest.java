/*
 * Checks the import-detail page. Two imports of the same three-row order file run in the request
 * thread under one function. A query by function code must then page only the newest task's
 * records, with that task's success and fail counts. A query by task id and status 2 returns the
 * failed row with its line number, label and reason.
 */
package com.zenronix.glutton.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenronix.glutton.GluttonTestBase;

class GluttonImportRecordControllerTest extends GluttonTestBase {

    @Test
    void theNewestTaskOfAFunctionIsPagedWithItsLabelsAndReasons() throws Exception {
        orderFunction();
        upload("/glutton/task/trigger", "file", "old.xlsx", orders(), "functionCode", "ORDER_IMPORT", "userId", "1", "executionWay", "1");
        long taskId = upload("/glutton/task/trigger", "file", "new.xlsx", orders(), "functionCode", "ORDER_IMPORT", "userId", "1",
                "executionWay", "1").getLongValue("taskId");
        // Both tasks can share one create_time second, so moving the second task one second later
        // makes it the single newest task that the function-code query picks.
        jdbc.update("UPDATE glutton_task SET create_time = create_time + INTERVAL 1 SECOND WHERE task_id = ?", taskId);

        JSONObject page = postJson("/glutton/importRecord/getImportDetailPage", "{\"functionCode\":\"ORDER_IMPORT\",\"pageNo\":1,\"pageSize\":2}");
        // The 3 records come from the newest task only, not 6 from both tasks; total 2 matches
        // ceil(3 / 2) pages at pageSize 2.
        assertEquals(3, page.getIntValue("recordsTotal"));
        assertEquals(2, page.getIntValue("total"));
        assertEquals(2, page.getIntValue("successCount"));
        assertEquals(1, page.getIntValue("failCount"));
        JSONArray rows = page.getJSONArray("rows");
        assertEquals(2, rows.size());
        assertEquals("A001", rows.getJSONObject(0).getString("orderNo"));
        assertEquals("推送成功", rows.getJSONObject(0).getString("statusDesc"));

        JSONObject failed = postJson("/glutton/importRecord/getImportDetailPage", "{\"taskId\":" + taskId + ",\"status\":2,\"pageNo\":1,\"pageSize\":10}")
                .getJSONArray("rows").getJSONObject(0);
        assertEquals(3, failed.getIntValue("linenum"));
        assertEquals("推送失败", failed.getString("statusDesc"));
        assertEquals("orderNo is required", failed.getString("failReason"));
    }
}
