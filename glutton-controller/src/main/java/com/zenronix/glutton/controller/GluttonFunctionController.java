/*
 * Exposes create, edit, delete, paged list and detail operations for function records as POST
 * endpoints under /glutton/function. Each handler takes a JSON body and forwards it unchanged to
 * one of two injected services: changes go to the deal service and reads go to the query service.
 * Add, edit, delete and detail share the same request and response types, so which fields matter
 * for each operation is decided by the service, not here.
 */
package com.zenronix.glutton.controller;

import com.zenronix.glutton.annotation.JsonBusiResponseBody;
import com.zenronix.glutton.api.GluttonDealFunctionAbilityService;
import com.zenronix.glutton.api.GluttonFunctionQryAbilityService;
import com.zenronix.glutton.api.bo.GluttonDealFunctionReqBO;
import com.zenronix.glutton.api.bo.GluttonDealFunctionRspBO;
import com.zenronix.glutton.api.bo.GluttonFunctionPageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonFunctionPageQryRspBO;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 服务功能相关接口
 */
@RestController
@RequestMapping("/glutton/function")
public class GluttonFunctionController {

    /**
     * Handles the write operations: add, edit and delete.
     */
    private final GluttonDealFunctionAbilityService gluttonDealFunctionAbilityService;

    /**
     * Handles the read operations: the paged list and the detail lookup.
     */
    private final GluttonFunctionQryAbilityService gluttonFunctionQryAbilityService;

    public GluttonFunctionController(GluttonDealFunctionAbilityService gluttonDealFunctionAbilityService, GluttonFunctionQryAbilityService gluttonFunctionQryAbilityService) {
        this.gluttonDealFunctionAbilityService = gluttonDealFunctionAbilityService;
        this.gluttonFunctionQryAbilityService = gluttonFunctionQryAbilityService;
    }

    /**
     * 功能新增
     */
    @PostMapping("/addFunction")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDealFunctionRspBO addFunction(@RequestBody GluttonDealFunctionReqBO reqBO) {
        return gluttonDealFunctionAbilityService.addFunctionInfo(reqBO);
    }

    /**
     * 功能修改
     */
    @PostMapping("/editFunction")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDealFunctionRspBO editFunction(@RequestBody GluttonDealFunctionReqBO reqBO) {
        return gluttonDealFunctionAbilityService.editFunctionInfo(reqBO);
    }

    /**
     * 功能删除
     */
    @PostMapping("/deleteFunction")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDealFunctionRspBO deleteFunction(@RequestBody GluttonDealFunctionReqBO reqBO) {
        // Delete reuses the full function request type; which of its fields identify the record is
        // up to the service.
        return gluttonDealFunctionAbilityService.deleteFunctionInfo(reqBO);
    }

    /**
     * 功能列表
     */
    @PostMapping("/qryFunctionPageList")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonFunctionPageQryRspBO qryFunctionPageList(@RequestBody GluttonFunctionPageQryReqBO reqBO) {
        return gluttonFunctionQryAbilityService.qryFunctionPageList(reqBO);
    }

    /**
     * 功能详细信息
     */
    @PostMapping("/qryFunctionDatail")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDealFunctionRspBO qryFunctionDetail(@RequestBody GluttonDealFunctionReqBO reqBO) {
        // The mapped path is spelled qryFunctionDatail, unlike the method name; clients call it by
        // the mapped path, so changing that string changes the URL.
        return gluttonFunctionQryAbilityService.qryFunctionDetail(reqBO);
    }

}
