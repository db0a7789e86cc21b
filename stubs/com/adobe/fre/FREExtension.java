// Stand-in for the Adobe AIR runtime's FREExtension, which AIR cannot be had here to provide.
// AIR creates the class named as an extension's initializer, then calls these in turn.
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
