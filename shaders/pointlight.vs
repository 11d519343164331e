#version 120
// eye-space position and normal, texture coordinates of unit 0
varying vec3 n, v;
void main() {
	v = vec3(gl_ModelViewMatrix * gl_Vertex);
	n = gl_NormalMatrix * gl_Normal;
	gl_TexCoord[0] = gl_MultiTexCoord0;
	gl_Position = ftransform();
}
