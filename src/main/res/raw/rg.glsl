precision mediump float;
uniform vec4 u_Color;
uniform float u_Alpha;
uniform float u_Time;
varying vec2 v_TextureCoordinates;

void main() {
    float pulse = 0.5 + 0.5 * sin(u_Time + v_TextureCoordinates.x * 6.2832);
    gl_FragColor = vec4(u_Color.rgb, u_Color.a * u_Alpha * pulse);
}
