#version 120
// cube map along the reflected view vector plus diffuse and specular of light 0
uniform samplerCube env;
varying vec3 n, v;
void main() {
	vec3 N = normalize(n);
	vec3 E = normalize(v);
	vec3 L = normalize(gl_LightSource[0].position.xyz - v);
	vec4 r = textureCube(env, mat3(gl_TextureMatrix[0]) * reflect(E, N));
	gl_FragColor = r + gl_FrontLightProduct[0].diffuse * max(dot(N, L), 0.0)
		+ gl_FrontLightProduct[0].specular * pow(max(dot(reflect(-L, N), -E), 0.0), gl_FrontMaterial.shininess);
}
