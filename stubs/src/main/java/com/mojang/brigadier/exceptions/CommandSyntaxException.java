// Stand-in for Brigadier's CommandSyntaxException (see README: stubs/ is the stand-in host).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    /**
     * Brigadier's constructor takes an exception type and a Message.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
