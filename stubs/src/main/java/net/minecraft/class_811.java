// Stand-in for Minecraft 1.21.1 net.minecraft.client.render.model.json.ModelTransformationMode (intermediary class_811); plain behaviour only.
package net.minecraft;

public enum class_811 {
    field_4315("none"), field_4323("thirdperson_lefthand"), field_4320("thirdperson_righthand"), field_4321("firstperson_lefthand"),
    field_4322("firstperson_righthand"), field_4316("head"), field_4317("gui"), field_4318("ground"), field_4319("fixed");

    private final String name;

    class_811(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
