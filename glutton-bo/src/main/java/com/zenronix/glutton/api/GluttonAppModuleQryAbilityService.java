/*
 * Declares one query that takes no request and returns a GluttonAppModuleListQryRspBO holding
 * app-module code and name pairs.
 */
package com.zenronix.glutton.api;

import com.zenronix.glutton.api.bo.GluttonAppModuleListQryRspBO;

public interface GluttonAppModuleQryAbilityService {

    GluttonAppModuleListQryRspBO qryAppModuleByCache();
}
