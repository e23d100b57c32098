// Stand-in for Fabric Loader's ModInitializer (see README: stubs/ is the stand-in host).
package net.fabricmc.api;

public interface ModInitializer {

    void onInitialize();
}
