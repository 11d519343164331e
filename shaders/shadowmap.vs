#version 120
// eye-space position and normal, shadow map coordinates from texture matrix 0
varying vec3 n, v;
varying vec4 s;
void main() {
	v = vec3(gl_ModelViewMatrix * gl_Vertex);
	n = gl_NormalMatrix * gl_Normal;
	s = gl_TextureMatrix[0] * gl_Vertex;
	gl_Position = ftransform();
}
