#version 120
// landscape: two texture sets, vertex colour
void main() {
	gl_TexCoord[0] = gl_MultiTexCoord0;
	gl_TexCoord[1] = gl_MultiTexCoord1;
	gl_FrontColor = gl_Color;
	gl_Position = ftransform();
}
