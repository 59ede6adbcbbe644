/*
 * Uploads generated workbooks to /glutton/task/trigger for the two custom layouts, then checks the
 * task row and the first pushed payload. trigger registers the function only while
 * glutton_function is empty, so a second call in the same test reuses the first registration.
 * trigger asserts the expected respCode, then loads the task by the taskId in the response. Cell
 * values written with a leading # are the ones the assertions later read back as numbers, for
 * example "#1001" as skuId 1001.
 */
package com.zenronix.glutton.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenronix.glutton.GluttonTestBase;

/**
 * The function codes FSC_CUSTOM_INVOICE and FSC_BILL_CHECK run their own workbook layouts.
 */
class GluttonCustomImportTest extends GluttonTestBase {

    /**
     * Column headers of the second sheet; DETAIL_HEADER gives the 19 columns of the third.
     */
    private static final String[] SETTLEMENT_HEADER = {"结算单号", "发票类型", "购买方", "税号", "地址", "电话", "开户行", "账号", "金额"};
    private static final String[] DETAIL_HEADER = {"结算单号", "发票代码", "发票号码", "校验码", "开票日期", "订单号", "采购单位", "标识",
            "商品编码", "商品名称", "规格型号", "单位", "数量", "单价", "不含税单价", "金额", "不含税金额", "税额", "税率"};

    private Map<String, Object> trigger(String code, byte[] file, String expectedCode) throws Exception {
        if (jdbc.queryForObject("SELECT COUNT(*) FROM glutton_function", Integer.class) == 0) {
            addFunction(code, addService("结算服务", businessUrl()), addTemplate("结算模板", 1, ORDER_MAPPING));
        }
        JSONObject rsp = upload("/glutton/task/trigger", "file", "fsc.xlsx", file, "functionCode", code, "userId", "1", "name", "admin");
        // Passing respDesc as the assertion message shows the server's reason when the code
        // differs.
        assertEquals(expectedCode, rsp.getString("respCode"), rsp.getString("respDesc"));
        return jdbc.queryForMap("SELECT * FROM glutton_task WHERE task_id = ?", rsp.getLongValue("taskId"));
    }

    private JSONObject push() throws Exception {
        return JSON.parseObject(Files.readAllLines(BUSINESS_LOG, StandardCharsets.UTF_8).get(0));
    }

    /**
     * Builds three sheets: instructions, one settlement row, and a detail sheet whose name is the
     * parameter. Both detail rows share invoiceNo, so they post as one invoice with two items.
     * Date serial 44197 is read back as 2021-01-01 00:00:00.
     */
    private static byte[] invoices(String detailSheet, String invoiceNo) throws Exception {
        return workbook(false, "填写说明", new String[][]{{"说明"}},
                "结算单信息", new String[][]{SETTLEMENT_HEADER, {"JS001", "专票", "买方", "T1", "地址", "电话", "银行", "账号", "#113"}},
                detailSheet, new String[][]{DETAIL_HEADER,
                    {"JS001", "C01", invoiceNo, "V01", "#44197", "O1", "采购方", "I1", "#1001", "商品A", "规格", "个", "#2", "#50", "#44.25", "#100", "#88.5", "#11.5", "#0.13"},
                    {"JS001", "C01", invoiceNo, "V01", "#44197", "O1", "采购方", "I2", "#1002", "商品B", "规格", "个", "#1", "#13", "#11.5", "#13", "#11.5", "#1.5", "#0.13"}});
    }

    @Test
    void invoicesArePostedOnceWithTheirItems() throws Exception {
        Map<String, Object> task = trigger("FSC_CUSTOM_INVOICE", invoices("开票明细", "N01"), "0000");
        assertEquals(1, task.get("task_status"));
        // Two detail rows but one invoice, so success_total is 1.
        assertEquals(1, task.get("success_total"));

        JSONObject invoice = push().getJSONArray("fscInvoiceInfoBOList").getJSONObject(0);
        assertEquals("N01", invoice.getString("invoiceNo"));
        assertEquals("C01", invoice.getString("invoiceCode"));
        assertEquals("JS001", invoice.getString("fscOrderNo"));
        assertEquals("2021-01-01 00:00:00", invoice.getString("billDate"));
        // compareTo ignores scale, so 113 and 113.00 compare equal.
        assertEquals(0, invoice.getBigDecimal("amt").compareTo(new java.math.BigDecimal("113")));
        JSONArray items = invoice.getJSONArray("invoiceItemDTOS");
        assertEquals(2, items.size());
        assertEquals(1001L, items.getJSONObject(0).getLongValue("skuId"));
        assertEquals(0, items.getJSONObject(0).getBigDecimal("num").compareTo(new java.math.BigDecimal("2")));
    }

    @Test
    void aWrongSheetNameOrAMissingInvoiceNumberFailsTheTask() throws Exception {
        // Naming the third sheet 明细 instead of 开票明细 fails the task with respCode "1", and the
        // message names the third data page.
        Map<String, Object> task = trigger("FSC_CUSTOM_INVOICE", invoices("明细", "N01"), "1");
        assertEquals(3, task.get("task_status"));
        assertTrue(((String) task.get("task_fail_reason")).contains("第3个数据页的名称[明细]与预期不符合"), (String) task.get("task_fail_reason"));

        // An empty invoice number fails the task, and the message counts the first detail row as
        // row 1.
        task = trigger("FSC_CUSTOM_INVOICE", invoices("开票明细", ""), "1");
        assertTrue(((String) task.get("task_fail_reason")).contains("第1行发票号码不能为空"), (String) task.get("task_fail_reason"));
    }

    /**
     * One sheet holding repeated order blocks. Each block is an order label row, the order row, a
     * sku label row, then its sku rows. The second sku's settleable quantity and reason are
     * parameters: "#2" equals its quantity 2, so no reason is needed.
     */
    private static byte[] bill(String secondOtherNum, String secondReason) throws Exception {
        String[] orderLabels = {"序号", "", "订单编号", "验收单号", "验收单金额", "可结算金额"};
        String[] skuLabels = {"", "商品编码", "商品名称", "单价", "数量", "可结算数量", "差异原因"};
        return workbook(false, "对账单", new String[][]{{"对账单"}, orderLabels,
                {"1", "", "DD001", "YS001", "#100", "#90"}, skuLabels,
                {"", "#5001", "苹果", "#10", "#10", "#9", "少一件"},
                {"", "#5002", "梨", "#5", "#2", secondOtherNum, secondReason},
                orderLabels,
                {"2", "", "DD002", "YS002", "#30", "#30"}, skuLabels,
                {"", "#5003", "桃", "#3", "#10", "#10", ""}});
    }

    @Test
    void billChecksArePostedOnceWithTheirSkuRows() throws Exception {
        // The lower-case code still gets the bill-check layout. success_total counts the two
        // orders.
        Map<String, Object> task = trigger("fsc_bill_check", bill("#2", ""), "0000");
        assertEquals(1, task.get("task_status"));
        assertEquals(2, task.get("success_total"));

        JSONArray orders = push().getJSONArray("relOrderList");
        assertEquals(2, orders.size());
        JSONObject first = orders.getJSONObject(0);
        assertEquals("DD001", first.getString("orderCode"));
        assertEquals("YS001", first.getString("acceptOrderCode"));
        // relAmount takes the settleable amount 90, not the acceptance amount 100.
        assertEquals(0, first.getBigDecimal("relAmount").compareTo(new java.math.BigDecimal("90")));
        JSONArray skus = first.getJSONArray("relOrderitemList");
        assertEquals(2, skus.size());
        assertEquals(5001L, skus.getJSONObject(0).getLongValue("skuId"));
        assertEquals("少一件", skus.getJSONObject(0).getString("remark"));
        assertEquals(5003L, orders.getJSONObject(1).getJSONArray("relOrderitemList").getJSONObject(0).getLongValue("skuId"));
    }

    @Test
    void aSettledQuantityThatDiffersWithoutAReasonFailsTheTask() throws Exception {
        // Settleable "#1" against quantity 2 with an empty reason fails the task with the
        // empty-reason message.
        Map<String, Object> task = trigger("FSC_BILL_CHECK", bill("#1", ""), "1");
        assertEquals(3, task.get("task_status"));
        assertTrue(((String) task.get("task_fail_reason")).contains("【差异原因】为空"), (String) task.get("task_fail_reason"));
    }
}
