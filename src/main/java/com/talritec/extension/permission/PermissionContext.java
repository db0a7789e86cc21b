/*
 * Exposes the single ActionScript-callable name "permission", served by PermissionFunction.
 * dispose does nothing, so the context holds no resources of its own to release.
 */
package com.talritec.extension.permission;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

public class PermissionContext extends FREContext {
    @Override
    public void dispose() {

    }

    /**
     * Maps the name called from the ActionScript side to its handler, built anew on each call.
     */
    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String,FREFunction> functionMap = new HashMap<>();
        functionMap.put("permission", new PermissionFunction());
        return functionMap;
    }
}
