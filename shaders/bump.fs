#version 120
// texture unit 0, normal from normalMap, lit by light 0
uniform sampler2D tex;
uniform sampler2D normalMap;
varying vec3 n, t, v;
void main() {
	vec3 N = normalize(n);
	vec3 T = normalize(t - dot(t, N) * N);
	vec3 m = texture2D(normalMap, gl_TexCoord[0].st).rgb * 2.0 - 1.0;
	N = normalize(mat3(T, cross(N, T), N) * m);
	vec3 L = normalize(gl_LightSource[0].position.xyz - v);
	vec3 R = reflect(-L, N);
	vec4 c = gl_FrontLightModelProduct.sceneColor + gl_FrontLightProduct[0].ambient
		+ gl_FrontLightProduct[0].diffuse * max(dot(N, L), 0.0);
	gl_FragColor = c * texture2D(tex, gl_TexCoord[0].st)
		+ gl_FrontLightProduct[0].specular * pow(max(dot(R, normalize(-v)), 0.0), gl_FrontMaterial.shininess);
}
