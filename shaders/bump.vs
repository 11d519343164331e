#version 120
// eye-space position, normal and a tangent built from the normal
varying vec3 n, t, v;
void main() {
	vec3 a = abs(gl_Normal.y) < 0.9 ? vec3(0.0, 1.0, 0.0) : vec3(1.0, 0.0, 0.0);
	v = vec3(gl_ModelViewMatrix * gl_Vertex);
	n = gl_NormalMatrix * gl_Normal;
	t = gl_NormalMatrix * cross(a, gl_Normal);
	gl_TexCoord[0] = gl_MultiTexCoord0;
	gl_Position = ftransform();
}
