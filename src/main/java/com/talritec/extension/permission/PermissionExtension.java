/*
 * Extension entry point: every createContext call, whatever its type string, returns a new
 * PermissionContext, while initialize and dispose do nothing.
 */
package com.talritec.extension.permission;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class PermissionExtension implements FREExtension {
    @Override
    public void initialize() {

    }

    @Override
    public FREContext createContext(String s) {
        return new PermissionContext();
    }

    @Override
    public void dispose() {

    }
}
