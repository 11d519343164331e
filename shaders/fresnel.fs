#version 120
// lit material mixed with the reflected cube map by a Schlick Fresnel term
uniform samplerCube env;
varying vec3 n, v;
void main() {
	vec3 N = normalize(n);
	vec3 E = normalize(v);
	vec3 L = normalize(gl_LightSource[0].position.xyz - v);
	vec4 c = gl_FrontLightModelProduct.sceneColor + gl_FrontLightProduct[0].ambient
		+ gl_FrontLightProduct[0].diffuse * max(dot(N, L), 0.0)
		+ gl_FrontLightProduct[0].specular * pow(max(dot(reflect(-L, N), -E), 0.0), gl_FrontMaterial.shininess);
	vec4 r = textureCube(env, mat3(gl_TextureMatrix[0]) * reflect(E, N));
	float f = 0.2 + 0.8 * pow(1.0 - max(dot(N, -E), 0.0), 5.0);
	gl_FragColor = mix(c, r, f);
}
