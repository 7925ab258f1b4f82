// Stand-in for Minecraft 1.21.1 net.minecraft.network.message.MessageType (intermediary class_2556); plain behaviour only.
package net.minecraft;

public class class_2556 {
    public static final class_5321<class_2556> field_11737 = class_5321.of(class_2960.ofVanilla("chat_type"), class_2960.ofVanilla("chat"));
    private final String translationKey;
    private final String format;

    public class_2556(String translationKey, String format) { this.translationKey = translationKey; this.format = format; }

    public String getTranslationKey() { return translationKey; }

    public static class_7602 method_44834(class_5321<class_2556> typeKey, class_5455 registryManager, class_2561 name) {
        class_2556 type = registryManager.get(typeKey);
        if (type == null) throw new IllegalStateException("Missing message type " + typeKey);
        return new class_7602(type, name);
    }

    /** The chat decoration: the format's %s parts filled with the sender name (its style kept) and the content. */
    public class_2561 decorate(class_2561 name, class_2561 content) {
        class_5250 out = class_2561.empty();
        // Builds literal text from the format, while the game's decoration gives a translatable
        // text of the key with name and content as arguments; a third or later %s is dropped here.
        String[] parts = format.split("%s", -1);
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].isEmpty()) out.append(parts[i]);
            if (i == 0 && parts.length > 1) out.append(name);
            if (i == 1 && parts.length > 2) out.append(content);
        }
        return out;
    }

    // Stand-in for MessageType$Parameters (intermediary class_2556$class_7602).
    public static final class class_7602 {
        private final class_2556 type;
        private final class_2561 name;

        public class_7602(class_2556 type, class_2561 name) { this.type = type; this.name = name; }

        public class_2556 type() { return type; }
        public class_2561 name() { return name; }
        public class_2561 applyChatDecoration(class_2561 content) { return type.decorate(name, content); }
    }
}
