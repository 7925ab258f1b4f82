// Stand-in for Minecraft 1.21.1 net.minecraft.client.sound.Channel (intermediary class_4235); plain behaviour only.
package net.minecraft;

public class class_4235 {
    public class_4236 createSource() { return new class_4236(class_4224.create()); }

    /** Channel.SourceManager: the source one playing sound holds, with its remaining (placeholder) length. */
    public static class class_4236 {
        public class_4224 field_18941;
        int ticksLeft;

        class_4236(class_4224 source) { this.field_18941 = source; }

        public boolean isStopped() { return field_18941 == null || ticksLeft <= 0; }
        public void close() { if (field_18941 != null) { field_18941.close(); field_18941 = null; } }
    }
}
