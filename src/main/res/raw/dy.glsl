uniform mat4 u_Matrix;
attribute vec4 a_Position;
varying vec2 v_TextureCoordinates;

void main() {
    v_TextureCoordinates = vec2(a_Position.x * 0.5 + 0.5, 0.5 - a_Position.y * 0.5);
    gl_Position = u_Matrix * a_Position;
}
