// Stand-in for Minecraft's ItemStackArgument (see README: stubs/ is the stand-in host): writes the form
// that class_2291 reads.
package net.minecraft;

import java.util.stream.Collectors;

public class class_2290 {
    private final class_6880<class_1792> item;
    private final class_9326 components;

    public class_2290(class_6880<class_1792> item, class_9326 components) {
        this.item = item;
        this.components = components;
    }

    /**
     * The lookup is ignored; values come back as the raw text class_2291 stored.
     */
    public String method_9782(class_7225.class_7874 lookup) {
        String id = item.method_55840();
        if (components.method_57848()) {
            return id;
        }
        return id + components.changes().entrySet().stream().map(entry -> entry.getKey() + "=" + entry.getValue()).collect(Collectors.joining(",", "[", "]"));
    }
}
