// Stand-in for Brigadier's CommandSyntaxException; not the real one: only the members this mod calls, written from those calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;
    private static final int CONTEXT = 10;
    private final String message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    /**
     * Takes a plain string where Brigadier's constructors take an exception type and a Message, so
     * getRawMessage returns a String here.
     */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return message;
        }
        int end = Math.min(cursor, input.length());
        String before = input.substring(Math.max(0, end - CONTEXT), end);
        return message + " at position " + cursor + ": " + (end > CONTEXT ? "..." : "") + before + "<--[HERE]";
    }

    public String getRawMessage() {
        return message;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
