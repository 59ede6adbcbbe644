/*
 * Checks the dictionary endpoints against seeded data. qryDicList returns each requested code's
 * entries under codeDicMap and answers an empty codeList with 1000. queryModuleByCache lists the
 * two modules.
 */
package com.zenronix.glutton.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenronix.glutton.GluttonTestBase;

class GluttonDicControllerTest extends GluttonTestBase {

    @Test
    void qryDicListAnswersTheSeededRowsAndRejectsAnEmptyList() throws Exception {
        JSONObject rsp = postJson("/glutton/dictionary/qryDicList", "{\"codeList\":[\"APP_MODULE\",\"TASK_STATUS\"]}");
        assertEquals("0000", rsp.getString("respCode"));
        JSONArray status = rsp.getJSONObject("codeDicMap").getJSONArray("TASK_STATUS");
        // TASK_STATUS has four entries; the fourth carries the all-failed label.
        assertEquals(4, status.size());
        assertEquals("全部失败", status.getJSONObject(3).getString("typeValueInfo"));
        assertEquals(2, rsp.getJSONObject("codeDicMap").getJSONArray("APP_MODULE").size());

        assertEquals("1000", postJson("/glutton/dictionary/qryDicList", "{\"codeList\":[]}").getString("respCode"));
    }

    @Test
    void queryModuleByCacheListsTheModules() throws Exception {
        // An empty body is accepted, and the module list comes back without any filter.
        JSONObject rsp = postJson("/glutton/dictionary/queryModuleByCache", "");
        assertEquals("0000", rsp.getString("respCode"));
        assertEquals(2, rsp.getJSONArray("appModuleDataBOList").size());
        assertTrue(rsp.getJSONArray("appModuleDataBOList").toJSONString().contains("{\"moduleCode\":\"ORDER\",\"moduleName\":\"订单中心\"}"));
    }
}
