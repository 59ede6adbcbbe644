/*
 * Receives HTTP POST calls for dictionary lists and application modules and hands each one
 * straight to an injected query service, returning that service's response object as the reply.
 * The controller keeps no state of its own beyond the two service references.
 */
package com.zenronix.glutton.controller;

import com.zenronix.glutton.annotation.JsonBusiResponseBody;
import com.zenronix.glutton.api.GluttonAppModuleQryAbilityService;
import com.zenronix.glutton.api.GluttonDicListQryAbilityService;
import com.zenronix.glutton.api.bo.GluttonAppModuleListQryRspBO;
import com.zenronix.glutton.api.bo.GluttonDicListReqBO;
import com.zenronix.glutton.api.bo.GluttonDicListRspBO;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Handler paths are joined to this prefix, so the list query is reached at POST
 * /glutton/dictionary/qryDicList.
 */
@RestController
@RequestMapping("/glutton/dictionary")
public class GluttonDicController {

    /**
     * Both dependencies are set only in the constructor and never reassigned.
     */
    private final GluttonDicListQryAbilityService gluttonDicListQryAbilityService;

    /**
     * Used only by the cached module endpoint, while the other service serves only the dictionary
     * list endpoint.
     */
    private final GluttonAppModuleQryAbilityService gluttonAppModuleQryAbilityService;

    /**
     * The controller has no other way to get its services, so a null argument surfaces only when
     * an endpoint is called.
     */
    public GluttonDicController(GluttonDicListQryAbilityService gluttonDicListQryAbilityService, GluttonAppModuleQryAbilityService gluttonAppModuleQryAbilityService) {
        this.gluttonDicListQryAbilityService = gluttonDicListQryAbilityService;
        this.gluttonAppModuleQryAbilityService = gluttonAppModuleQryAbilityService;
    }

    /**
     * 回显字典集合
     */
    @PostMapping("/qryDicList")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonDicListRspBO qryDicList(@RequestBody GluttonDicListReqBO reqBO) {
        // The parsed request body goes to the service unchanged, with no checks here, and its
        // response object is returned as is.
        return gluttonDicListQryAbilityService.qryDicList(reqBO);
    }

    /**
     * No request body is read; the result comes from the module service's cached query.
     */
    @PostMapping("/queryModuleByCache")
    @ResponseBody
    @JsonBusiResponseBody
    public GluttonAppModuleListQryRspBO queryModuleByCache() {
        return gluttonAppModuleQryAbilityService.qryAppModuleByCache();
    }
}
