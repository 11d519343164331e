package demo.wavefront;

import demo.util.Mesh;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Vector;

import javax.media.opengl.GL;

/**
 * Wavefront OBJ model: positions (v), texture coordinates (vt), normals (vn) and faces
 * (f with v/vt/vn indices; a face of more than three vertices as a fan of triangles),
 * drawn as a {@link Mesh} of triangles.
 */
public class WavefrontModel {

	private final Vector<Float> positions = new Vector<Float>();
	private final Vector<Float> texCoords = new Vector<Float>();
	private final Vector<Float> normals = new Vector<Float>();
	private final Vector<Float> meshVertices = new Vector<Float>();
	private final Vector<Float> meshTexCoords = new Vector<Float>();
	private final Vector<Float> meshNormals = new Vector<Float>();
	private final Mesh mesh;

	public WavefrontModel(String path) {
		try (BufferedReader in = new BufferedReader(new FileReader(path))) {
			String line;
			while ((line = in.readLine()) != null) {
				final String[] t = line.trim().split("\\s+");
				if (t[0].equals("v")) {
					add(positions, t, 3);
				} else if (t[0].equals("vt")) {
					add(texCoords, t, 2);
				} else if (t[0].equals("vn")) {
					add(normals, t, 3);
				} else if (t[0].equals("f")) {
					for (int i = 2; i + 1 < t.length; i++) {
						corner(t[1]);
						corner(t[i]);
						corner(t[i + 1]);
					}
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		mesh = new Mesh(false, meshVertices, meshTexCoords, meshNormals, GL.GL_TRIANGLES);
	}

	public void draw(GL gl) {
		mesh.render(gl, 0, mesh.getVertexCount());
	}

	private static void add(Vector<Float> to, String[] t, int n) {
		for (int i = 1; i <= n; i++)
			to.add(Float.parseFloat(t[i]));
	}

	// one face corner "v/vt/vn", indices counted from 1
	private void corner(String ref) {
		final String[] i = ref.split("/");
		copy(positions, Integer.parseInt(i[0]), 3, meshVertices);
		copy(texCoords, Integer.parseInt(i[1]), 2, meshTexCoords);
		copy(normals, Integer.parseInt(i[2]), 3, meshNormals);
	}

	private static void copy(Vector<Float> from, int index, int n, Vector<Float> to) {
		for (int k = 0; k < n; k++)
			to.add(from.get((index - 1) * n + k));
	}
}
