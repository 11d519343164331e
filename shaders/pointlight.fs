#version 120
// Phong with light 0 and the material, times texture unit 0
uniform sampler2D tex;
varying vec3 n, v;
void main() {
	vec3 N = normalize(n);
	vec3 L = normalize(gl_LightSource[0].position.xyz - v);
	vec3 R = reflect(-L, N);
	vec4 c = gl_FrontLightModelProduct.sceneColor + gl_FrontLightProduct[0].ambient
		+ gl_FrontLightProduct[0].diffuse * max(dot(N, L), 0.0);
	gl_FragColor = c * texture2D(tex, gl_TexCoord[0].st)
		+ gl_FrontLightProduct[0].specular * pow(max(dot(R, normalize(-v)), 0.0), gl_FrontMaterial.shininess);
}
