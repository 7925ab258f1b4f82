#version 150

uniform sampler2D DiffuseSampler;
uniform float GrayAmount;
uniform float BrightnessScale;

in vec2 texCoord;
out vec4 fragColor;

void main() {
    vec4 color = texture(DiffuseSampler, texCoord);
    float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    fragColor = vec4(mix(color.rgb, vec3(gray), GrayAmount) * BrightnessScale, 1.0);
}
