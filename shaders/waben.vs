#version 120
// eye-space position and normal for per-pixel lighting
varying vec3 n, v;
void main() {
	v = vec3(gl_ModelViewMatrix * gl_Vertex);
	n = gl_NormalMatrix * gl_Normal;
	gl_Position = ftransform();
}
