// A point light at u_lightPos tinting the texture on unit 0. The falloff is the one the sprites
// get in EntityGroup.renderDecals: 1 / ((intensity + 0.01) * distance^2), capped at 1, so a
// smaller intensity lights farther.
#ifdef GL_ES
precision mediump float;
#endif

uniform sampler2D u_texture;
uniform vec3 u_lightPos;
uniform float u_lightIntensity;
uniform vec4 u_lightColor;

varying vec2 v_texCoord;
varying vec3 v_position;
varying vec3 v_normal;

void main() {
    vec3 toLight = u_lightPos - v_position;
    float distanceSq = dot(toLight, toLight);
    float falloff = min(1.0, 1.0 / ((u_lightIntensity + 0.01) * distanceSq));
    // Faces turned toward the light are a little brighter; the sign is ignored because the
    // meshes give wall faces either side's normal.
    float facing = 0.75 + 0.25 * abs(dot(v_normal, toLight)) * inversesqrt(distanceSq);
    vec4 texel = texture2D(u_texture, v_texCoord);
    gl_FragColor = vec4(texel.rgb * u_lightColor.rgb * falloff * facing, texel.a * u_lightColor.a);
}
