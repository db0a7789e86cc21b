// Stand-in for the Adobe AIR runtime's FREFunction: what AIR calls by name from a context's map.
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
