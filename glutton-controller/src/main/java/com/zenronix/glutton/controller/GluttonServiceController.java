/*
 * Exposes create, edit, delete, paged list and detail operations for service records as POST
 * endpoints under /glutton/service. Each handler reads a JSON body and forwards it unchanged, with
 * writes going to the deal service and reads to the query service, and returns the service's
 * response object. The controller keeps only the final service references set in the constructor,
 * so handlers share no mutable state and may be called in any order.
 */
package com.zenronix.glutton.controller;

import com.zenronix.glutton.annotation.JsonBusiResponseBody;
import com.zenronix.glutton.api.GluttonDealServiceAbilityService;
import com.zenronix.glutton.api.GluttonServiceQryAbilityService;
import com.zenronix.glutton.api.bo.GluttonDealServiceReqBO;
import com.zenronix.glutton.api.bo.GluttonDealServiceRspBO;
import com.zenronix.glutton.api.bo.GluttonServicePageQryReqBO;
import com.zenronix.glutton.api.bo.GluttonServicePageQryRspBO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 泛化服务相关接口
 */
@RestController
@RequestMapping("/glutton/service")
public class GluttonServiceController {

    private static final Logger log = LoggerFactory.getLogger(GluttonServiceController.class);
    /**
     * Backs the three write endpoints: add, edit and delete.
     */
    private final GluttonDealServiceAbilityService gluttonDealServiceAbilityService;

    /**
     * Backs the paged list and the detail lookup.
     */
    private final GluttonServiceQryAbilityService gluttonServiceQryAbilityService;

    public GluttonServiceController(GluttonDealServiceAbilityService gluttonDealServiceAbilityService, GluttonServiceQryAbilityService gluttonServiceQryAbilityService) {
        this.gluttonDealServiceAbilityService = gluttonDealServiceAbilityService;
        this.gluttonServiceQryAbilityService = gluttonServiceQryAbilityService;
    }

    /**
     * 服务新增
     */
    @PostMapping("/addService")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDealServiceRspBO addService(@RequestBody GluttonDealServiceReqBO reqBO) {
        return gluttonDealServiceAbilityService.addGluttonService(reqBO);
    }

    /**
     * 服务修改
     */
    @PostMapping("/editService")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDealServiceRspBO editService(@RequestBody GluttonDealServiceReqBO reqBO) {
        // Edit and add take the same request type, so what distinguishes them is only the endpoint
        // called and the service method it reaches.
        return gluttonDealServiceAbilityService.editGluttonService(reqBO);
    }

    /**
     * 服务删除
     */
    @PostMapping("/deleteService")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDealServiceRspBO deleteService(@RequestBody GluttonDealServiceReqBO reqBO) {
        return gluttonDealServiceAbilityService.deleteGluttonService(reqBO);
    }

    /**
     * 查询服务清单
     */
    @PostMapping("/qryServicePageList")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonServicePageQryRspBO qryServicePageList(@RequestBody GluttonServicePageQryReqBO reqBO) {
        // Returns the page-query response type, unlike the other four endpoints, which all return
        // GluttonDealServiceRspBO.
        return gluttonServiceQryAbilityService.qryServicePageList(reqBO);
    }

    /**
     * 服务详细信息
     */
    @PostMapping("/qryServiceDetail")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDealServiceRspBO qryServiceDetail(@RequestBody GluttonDealServiceReqBO reqBO) {
        // Detail is served by the query service but reuses the write request and response types.
        return gluttonServiceQryAbilityService.qryServiceDetail(reqBO);
    }

}
