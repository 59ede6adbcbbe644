/*
 * Drives the service endpoints end to end. Two services are added, paged, read, edited and
 * deleted, and each change is checked straight in the glutton_service table. A second test pins
 * the response codes for a duplicate name on add or edit, for missing or refused fields, and for
 * deleting a service that a function still uses.
 */
package com.zenronix.glutton.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONObject;
import com.zenronix.glutton.GluttonTestBase;

class GluttonServiceControllerTest extends GluttonTestBase {

    @Test
    void aServiceIsStoredListedShownChangedAndRemoved() throws Exception {
        long id = addService("订单服务", "http://127.0.0.1:1/a");
        addService("发票服务", "http://127.0.0.1:1/b");

        JSONObject page = postJson("/glutton/service/qryServicePageList", "{\"pageNo\":1,\"pageSize\":1}");
        assertEquals(2, page.getIntValue("total"));
        assertEquals(2, page.getIntValue("recordsTotal"));
        // With pageSize 1, page 1 holds the service added later, so the list runs newest first;
        // the row carries display labels alongside the stored type, request and module codes.
        JSONObject row = page.getJSONArray("rows").getJSONObject(0);
        assertEquals("发票服务", row.getString("serviceName"));
        assertEquals("HTTP服务", row.getString("serviceTypeStr"));
        assertEquals("POST", row.getString("requestTypeStr"));
        assertEquals("订单中心", row.getString("appModuleStr"));

        JSONObject detail = postJson("/glutton/service/qryServiceDetail", "{\"serviceId\":" + id + "}");
        assertEquals("http://127.0.0.1:1/a", detail.getJSONObject("gluttonServiceDataBO").getString("serviceUrl"));

        String edit = "{\"serviceId\":" + id + ",\"serviceName\":\"订单服务\",\"serviceUrl\":\"http://127.0.0.1:1/c\","
                + "\"serviceType\":1,\"requestType\":1,\"appModule\":\"ORDER\",\"name\":\"editor\"}";
        // A successful edit answers 0000, and the stored URL is then read back from the table to
        // prove it was written.
        assertEquals("0000", postJson("/glutton/service/editService", edit).getString("respCode"));
        assertEquals("http://127.0.0.1:1/c", jdbc.queryForObject(
                "SELECT service_url FROM glutton_service WHERE service_id = " + id, String.class));

        assertEquals("0000", postJson("/glutton/service/deleteService", "{\"serviceId\":" + id + "}").getString("respCode"));
        // One of the two services is left, so delete removes only the given id.
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM glutton_service", Integer.class));
    }

    @Test
    void duplicatesMissingFieldsAndServicesInUseAreRefused() throws Exception {
        long id = addService("订单服务", "http://127.0.0.1:1/a");
        long other = addService("发票服务", "http://127.0.0.1:1/b");
        String base = "\"serviceUrl\":\"http://127.0.0.1:1/c\",\"serviceType\":1,\"requestType\":1,\"appModule\":\"ORDER\",\"name\":\"u\"";

        // Reusing the name 订单服务 gives 2001 on add and 2002 on edit; on edit the clash is with
        // another service's name, not with the row's own name.
        assertEquals("2001", postJson("/glutton/service/addService", "{\"serviceName\":\"订单服务\"," + base + "}").getString("respCode"));
        assertEquals("2002", postJson("/glutton/service/editService",
                "{\"serviceId\":" + other + ",\"serviceName\":\"订单服务\"," + base + "}").getString("respCode"));
        // A body with only a name lacks the required fields and gets 1000, while an otherwise
        // complete body whose requestParam is x gets 1001.
        assertEquals("1000", postJson("/glutton/service/addService", "{\"serviceName\":\"新服务\"}").getString("respCode"));
        assertEquals("1001", postJson("/glutton/service/addService",
                "{\"serviceName\":\"新服务\",\"requestParam\":\"x\"," + base + "}").getString("respCode"));

        // Binding the service to a function puts it in use, so delete then answers 2003 instead of
        // removing it.
        addFunction("ORDER_IMPORT", id, addTemplate("模板", 1, ORDER_MAPPING));
        assertEquals("2003", postJson("/glutton/service/deleteService", "{\"serviceId\":" + id + "}").getString("respCode"));
    }
}
