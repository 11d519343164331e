#version 120
// Phong with light 0 and the material, only ambient where the depth map is nearer
uniform sampler2D shadowMap;
varying vec3 n, v;
varying vec4 s;
void main() {
	vec3 N = normalize(n);
	vec3 L = normalize(gl_LightSource[0].position.xyz - v);
	vec3 R = reflect(-L, N);
	vec3 p = s.xyz / s.w;
	float lit = (s.w > 0.0 && texture2D(shadowMap, p.xy).r + 0.005 < p.z) ? 0.0 : 1.0;
	gl_FragColor = gl_FrontLightModelProduct.sceneColor + gl_FrontLightProduct[0].ambient
		+ lit * (gl_FrontLightProduct[0].diffuse * max(dot(N, L), 0.0)
		+ gl_FrontLightProduct[0].specular * pow(max(dot(R, normalize(-v)), 0.0), gl_FrontMaterial.shininess));
	gl_FragColor.a = gl_FrontMaterial.diffuse.a;
}
