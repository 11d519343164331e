#version 120
// blends tex into tex2 over time t, times the vertex colour
uniform sampler2D tex;
uniform sampler2D tex2;
uniform float t;
void main() {
	float f = 0.5 + 0.5 * sin(t / 100.0);
	gl_FragColor = mix(texture2D(tex, gl_TexCoord[0].st), texture2D(tex2, gl_TexCoord[1].st), f) * gl_Color;
}
