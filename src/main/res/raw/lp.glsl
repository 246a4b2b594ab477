uniform mat4 u_Matrix;
uniform mat4 u_TextureMatrix;
attribute vec4 a_Position;
attribute vec4 a_TextureCoordinates;
varying vec2 v_TextureCoordinates;

void main() {
    v_TextureCoordinates = (u_TextureMatrix * a_TextureCoordinates).xy;
    gl_Position = u_Matrix * a_Position;
}
