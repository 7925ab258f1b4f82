// Stand-in for Minecraft 1.21.1 net.minecraft.network.message.SignedMessage (intermediary class_7471); plain behaviour only.
package net.minecraft;

import java.time.Instant;

public class class_7471 {
    private final String content;
    private final Instant timestamp;

    private class_7471(String content, Instant timestamp) { this.content = content; this.timestamp = timestamp; }

    public static class_7471 method_45041(String content) { return new class_7471(content, Instant.now()); }

    public String method_44862() { return content; }
    /**
     * Always literal; the game prefers any unsigned content set.
     */
    public class_2561 getContent() { return class_2561.method_43470(content); }
    @Override public String toString() { return "SignedMessage[" + content + "]"; }
}
