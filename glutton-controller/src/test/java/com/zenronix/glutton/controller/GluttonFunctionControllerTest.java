/*
 * Walks a function through add, page query, detail, edit and delete, and checks the refusal codes
 * for invalid additions. A function joins a code to a service and a template, and the page rows
 * report the service name, template name and module name resolved from those links. The first test
 * checks each step against the glutton_function table through JDBC.
 */
package com.zenronix.glutton.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;
import com.zenronix.glutton.GluttonTestBase;

class GluttonFunctionControllerTest extends GluttonTestBase {

    @Test
    void aFunctionJoinsACodeToAServiceAndATemplate() throws Exception {
        long serviceId = addService("订单服务", "http://127.0.0.1:1/a");
        long templateId = addTemplate("订单模板", 1, ORDER_MAPPING);
        assertEquals("0000", addFunction("ORDER_IMPORT", serviceId, templateId).getString("respCode"));
        // Only one function exists at this point, so the single-value query finds its id.
        long id = jdbc.queryForObject("SELECT function_id FROM glutton_function", Long.class);

        JSONObject row = postJson("/glutton/function/qryFunctionPageList", "{\"pageNo\":1,\"pageSize\":10}")
                .getJSONArray("rows").getJSONObject(0);
        assertEquals("订单服务", row.getString("serviceName"));
        assertEquals("订单模板", row.getString("templateName"));
        // The module name 订单中心 is the one the dictionary lists for the ORDER module.
        assertEquals("订单中心", row.getString("appModuleStr"));

        JSONObject detail = postJson("/glutton/function/qryFunctionDatail", "{\"functionCode\":\"ORDER_IMPORT\"}")
                .getJSONObject("gluttonFunctionDataBO");
        assertEquals(id, detail.getLongValue("functionId"));
        // The template path in the detail includes the ORDER module folder.
        assertEquals("glutton/attachment/template/ORDER/t.xlsx", detail.getString("templatePath"));

        // The edit sends only the id, the new name, the unchanged code and the editing user.
        String edit = "{\"functionId\":" + id + ",\"functionName\":\"订单导入2\",\"functionCode\":\"ORDER_IMPORT\",\"name\":\"u\"}";
        assertEquals("0000", postJson("/glutton/function/editFunction", edit).getString("respCode"));
        assertEquals("订单导入2", jdbc.queryForObject("SELECT function_name FROM glutton_function", String.class));

        assertEquals("0000", postJson("/glutton/function/deleteFunction", "{\"functionId\":" + id + "}").getString("respCode"));
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM glutton_function", Integer.class));
    }

    @Test
    void aRepeatedCodeOrABadCodeIsRefused() throws Exception {
        long serviceId = addService("订单服务", "http://127.0.0.1:1/a");
        long templateId = addTemplate("订单模板", 1, ORDER_MAPPING);
        addFunction("ORDER_IMPORT", serviceId, templateId);
        JSONObject repeated = addFunction("ORDER_IMPORT", serviceId, templateId);
        // A second function with an existing code is refused with 2008.
        assertEquals("2008", repeated.getString("respCode"));
        // A code containing a hyphen is refused with 1000.
        assertEquals("1000", addFunction("ORDER-1", serviceId, templateId).getString("respCode"));
    }
}
