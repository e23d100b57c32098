// Stand-in for Fabric Loader's EnvType (see README: stubs/ is the stand-in host).
package net.fabricmc.api;

public enum EnvType {
    CLIENT, SERVER
}
