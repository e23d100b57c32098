// Stand-in for Fabric Loader's ClientModInitializer (see README: stubs/ is the stand-in host).
package net.fabricmc.api;

public interface ClientModInitializer {

    void onInitializeClient();
}
